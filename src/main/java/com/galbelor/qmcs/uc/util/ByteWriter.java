/*
 * Appends big-endian integers and strings with length prefixes to the inherited buffer. It can
 * also overwrite a two-byte value already written, so a length can be reserved first and filled in
 * later; toBytes returns everything written so far.
 */
package com.galbelor.qmcs.uc.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 大端字节写入类; also the sink that a reply is streamed into.
 */
public class ByteWriter extends ByteArrayOutputStream {

    public void writeByte(int value) {
        write(value);
    }

    public void writeShort(int value) {
        writeFixed(value, 2);
    }

    public void writeInt(int value) {
        writeFixed(value, 4);
    }

    public void writeLong(long value) {
        // High 32 bits first, then low, so the whole long stays big-endian.
        writeInt((int) (value >> 32));
        writeInt((int) value);
    }

    /**
     * UTF-8 bytes after a length prefix of prefixWidth bytes.
     */
    public void writeString(String value, int prefixWidth) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // The prefix keeps only the low 8 × prefixWidth bits of the byte length, so width 2 holds
        // lengths up to 65535.
        writeFixed(bytes.length, prefixWidth);
        writeBytes(bytes);
    }

    @Override
    public void writeBytes(byte[] bytes) {
        write(bytes, 0, bytes.length);
    }

    public void writeBytes(byte[] bytes, int offset, int length) {
        write(bytes, offset, length);
    }

    /**
     * Overwrites the short reserved at the absolute offset.
     */
    public void writeNumber(int value, int offset) {
        // Writes into buf directly without changing count, so offset and offset + 1 must already
        // have been written, or the bytes are not part of the output.
        buf[offset] = (byte) (value >> 8);
        buf[offset + 1] = (byte) value;
    }

    public byte[] toBytes() {
        return toByteArray();
    }

    private void writeFixed(int value, int width) {
        for (int shift = 8 * (width - 1); shift >= 0; shift -= 8) {
            // write keeps only the low eight bits of its argument, so each step emits one byte,
            // most significant first; e.g. 0x1234 with width 2 gives 0x12, then 0x34.
            write(value >> shift);
        }
    }
}
