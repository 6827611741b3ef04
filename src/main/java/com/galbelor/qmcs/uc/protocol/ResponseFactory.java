/*
 * Decoder that keeps a block raw: it writes count bytes from position into a fresh ByteWriter
 * inside a ResponseMessage tagged with the configured type id.
 */
package com.galbelor.qmcs.uc.protocol;

import com.galbelor.qmcs.uc.util.ByteWriter;

/**
 * 响应消息工厂
 */
public final class ResponseFactory implements MessageDecoder {

    private int typeId;

    public ResponseFactory(int typeId) {
        this.typeId = typeId;
    }

    @Override
    public final TypedMessage decode(byte[] buffer, int position, int count) {
        ResponseMessage message = new ResponseMessage(typeId);
        message.writer = new ByteWriter();
        message.writer.writeBytes(buffer, position, count);
        return message;
    }
}
