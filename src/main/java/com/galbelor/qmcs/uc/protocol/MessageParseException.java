/*
 * Checked exception carrying a short code string. toString returns that stored string without the
 * usual class-name prefix, and the no-argument form stores an empty string.
 */
package com.galbelor.qmcs.uc.protocol;

public final class MessageParseException extends Exception {
    private String message;

    public MessageParseException() {
        message = "";
    }

    public MessageParseException(String detailMessage) {
        super(detailMessage);
        this.message = detailMessage;
    }

    public MessageParseException(String message, Throwable throwable) {
        super(message, throwable);
        this.message = message;
    }

    @Override
    public final String toString() {
        return message;
    }
}
