/*
 * Collects messages in insertion order and encodes them into one frame. The frame holds a marker
 * int, a version byte of 1, a sequence long of 0 and a short message count. Each message's own
 * serialization follows in order.
 */
package com.galbelor.qmcs.uc.protocol;

import com.galbelor.qmcs.uc.util.ByteWriter;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 消息编码类
 */
public final class MessageEncoder {
    private List messages;

    private int version;
    private long sequence;

    public MessageEncoder() {
        version = 1;
        sequence = 0L;
        messages = new LinkedList();
    }

    public final void addMessage(BaseMessage message) {
        messages.add(message);
    }

    /**
     * 将所有消息序列化为字节，出错时返回 null
     */
    public final byte[] encode() {
        ByteWriter writer = new ByteWriter();

        try {
            writer.writeInt(-1610708707);
            writer.writeByte(version);
            writer.writeLong(sequence);
            writer.writeShort(messages.size());
            Iterator iterator = messages.iterator();

            while (iterator.hasNext()) {
                BaseMessage message = (BaseMessage) iterator.next();
                message.serialize(writer);
            }
        } catch (Throwable e) {
            // Any Throwable while writing, including one thrown from a message's fillBody, yields
            // null rather than partial bytes.
            return null;
        }

        return writer.toBytes();
    }
}
