/*
 * Decodes a response frame into a MessageRegistry using decoders registered by block type. After
 * checking the leading marker and the block count, it reads each block's short type and int size.
 * It decodes the block if a decoder is registered for that type, then skips size bytes to reach
 * the next block. A wrong marker throws BM; a read error or an oversized count or size throws BP.
 * A MessageException from a decoder is wrapped as BC.
 */
package com.galbelor.qmcs.uc.protocol;

import android.util.SparseArray;

import com.galbelor.qmcs.uc.util.ByteReader;

/**
 * 消息解析类
 */
public final class MessageParser {
    private SparseArray factories;

    public MessageParser() {
        factories = new SparseArray();
    }

    private MessageRegistry parseRange(byte[] buffer, int position, int count) throws MessageParseException {
        MessageRegistry registry = new MessageRegistry();
        ByteReader reader = new ByteReader(buffer, position, count);
        if (reader.readInt() != -1610708706) {
            throw new MessageParseException("BM");
        }
        int numberOfBlocks = reader.readShort();
        // Each block header takes six bytes, so this check only rejects counts above the total
        // remaining bytes; the per-block checks below still guard every size.
        if (reader.hasError || numberOfBlocks > reader.remaining()) {
            throw new MessageParseException("BP");
        }
        for (int i = 0; i < numberOfBlocks; i++) {
            int type = reader.readShort();
            int size = reader.readInt();
            if (reader.hasError || size > reader.remaining()) {
                throw new MessageParseException("BP");
            }
            MessageDecoder factory = (MessageDecoder) factories.get(type);
            if (factory != null) {
                try {
                    // 让编译器允许捕获下面的受检异常
                    if (false) {
                        throw (MessageException) null;
                    }
                    TypedMessage message = factory.decode(buffer, reader.position, size);
                    registry.messages.add(message);
                    // A later block of the same type replaces the earlier one in the lookup map,
                    // while both stay in the ordered list.
                    registry.messagesByType.put(message.typeId, message);
                } catch (MessageException e) {
                    throw new MessageParseException("BC", e);
                }
            }
            // Blocks with no registered decoder are skipped as well, which keeps the reader
            // aligned on block boundaries.
            reader.skip(size);
        }
        return registry;
    }

    public final MessageRegistry parse(byte[] buffer) throws MessageParseException {
        return parseRange(buffer, 0, buffer.length);
    }

    public final void registerFactory(int type, MessageDecoder factory) {
        factories.put(type, factory);
    }
}
