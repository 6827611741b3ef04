/*
 * Thin facade over one ByteWriter that accumulates a request payload; RequestSender later takes
 * its bytes through toBytes and places them in the request envelope.
 */
package com.galbelor.qmcs.uc.api;

import com.galbelor.qmcs.uc.util.ByteWriter;

/**
 * 数据构建类
 */
public class PayloadBuilder {

    /**
     * Public, so callers may also write to it directly.
     */
    public ByteWriter writer = new ByteWriter();

    public void writeInt(int value) {
        writer.writeInt(value);
    }

    /**
     * prefixWidth is passed to ByteWriter.writeString unchanged; other messages here use 2.
     */
    public void writeString(String value, int prefixWidth) {
        writer.writeString(value, prefixWidth);
    }

    public byte[] toBytes() {
        return writer.toBytes();
    }

    public void writeShort(int value) {
        writer.writeShort(value);
    }
}
