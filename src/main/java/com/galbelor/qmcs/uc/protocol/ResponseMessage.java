/*
 * Holds a block's body bytes in a ByteWriter set by ResponseFactory.
 */
package com.galbelor.qmcs.uc.protocol;

import com.galbelor.qmcs.uc.util.ByteWriter;

/**
 * 保存原始内容的响应消息
 */
public final class ResponseMessage extends TypedMessage {

    public ByteWriter writer;

    public ResponseMessage(int type) {
        super(type);
    }
}
