/*
 * Checked exception whose toString returns its own message field, which is never assigned and so
 * stays null.
 */
package com.galbelor.qmcs.uc.protocol;

public final class MessageException extends Exception {

    private String message;

    @Override
    public final String toString() {
        return message;
    }
}
