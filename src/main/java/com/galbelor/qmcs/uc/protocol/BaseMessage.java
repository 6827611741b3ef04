/*
 * Root of outgoing messages; serialize does nothing here, and writeHeader writes the type as a
 * short and then the given size as an int. The no-argument constructor leaves the type at 0.
 */
package com.galbelor.qmcs.uc.protocol;

import com.galbelor.qmcs.uc.util.ByteWriter;

public abstract class BaseMessage {
    private int messageType;

    public BaseMessage(int messageType) {
        this.messageType = messageType;
    }

    public BaseMessage() {

    }

    /**
     * 填充消息体
     */
    public void fillBody() {

    }

    public void serialize(ByteWriter writer) {

    }

    public final void writeHeader(ByteWriter writer, int size) {
        writer.writeShort(messageType);
        writer.writeInt(size);
    }
}
