/*
 * Message of a caller-chosen type whose body is the given writer's bytes, taken at construction.
 */
package com.galbelor.qmcs.uc.protocol;

import com.galbelor.qmcs.uc.util.ByteWriter;

public final class RequestMessage extends ContentMessage {

    public RequestMessage(int type, ByteWriter content) {
        super(type);
        ByteWriter writer = getBuffer();
        writer.writeBytes(content.toBytes());
    }

    @Override
    public final void fillBody() {

    }
}
