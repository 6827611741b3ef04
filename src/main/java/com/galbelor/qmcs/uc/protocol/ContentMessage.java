/*
 * Messages whose body accumulates in a ByteWriter created on first use. serialize runs fillBody
 * first, then writes the header with the body size, then the body bytes.
 */
package com.galbelor.qmcs.uc.protocol;

import com.galbelor.qmcs.uc.util.ByteWriter;

public abstract class ContentMessage extends BaseMessage {
    private ByteWriter buffer;

    public ContentMessage(int messageType) {
        super(messageType);
    }

    @Override
    public final void serialize(ByteWriter writer) {
        fillBody();
        // If no subclass ever requested the buffer, only a header with size 0 is written.
        if (buffer == null) {
            writeHeader(writer, 0);
        } else {
            writeHeader(writer, buffer.size());
            writer.writeBytes(buffer.toBytes());
        }
    }

    public final ByteWriter getBuffer() {
        if (buffer == null) {
            buffer = new ByteWriter();
            return buffer;
        }
        return buffer;
    }
}
