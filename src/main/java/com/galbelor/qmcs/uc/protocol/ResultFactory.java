/*
 * Decodes a block into a ResultMessage whose type is always 3, whatever type it was registered
 * under; it calls skipHeader and then reads one string at prefix width 2.
 */
package com.galbelor.qmcs.uc.protocol;

import com.galbelor.qmcs.uc.util.ByteReader;

/**
 * 结果消息解码类
 */
public final class ResultFactory implements MessageDecoder {

	@Override
    public final TypedMessage decode(byte[] buffer, int position, int count) {
		ResultMessage message = new ResultMessage(3);
		ByteReader reader = new ByteReader(buffer, position, count);
        reader.skipHeader();
        message.value = reader.readString(-1, 2);
		return message;
	}
}
