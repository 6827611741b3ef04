package com.galbelor.qmcs.uc.util;

import java.nio.charset.StandardCharsets;

/**
 * 大端字节读取类. Reading past the window sets hasError instead of throwing; the value read is 0.
 */
public class ByteReader {
    /** Absolute index into the shared array. */
    public int position;
    public boolean hasError;
    private final byte[] data;
    private final int end;

    public ByteReader(byte[] data, int offset, int count) {
        this.data = data;
        this.position = offset;
        this.end = offset + count;
    }

    public int readInt() {
        return readFixed(4);
    }

    public int readShort() {
        return readFixed(2);
    }

    /** A one-byte count or state. */
    public int readByte() {
        return readFixed(1);
    }

    /**
     * Reads length bytes as UTF-8; a negative length takes it from a prefix of prefixWidth bytes.
     */
    public String readString(int length, int prefixWidth) {
        if (length < 0) {
            length = readFixed(prefixWidth);
        }
        if (!has(length)) {
            return "";
        }
        String value = new String(data, position, length, StandardCharsets.UTF_8);
        position += length;
        return value;
    }

    public void skip(int count) {
        if (has(count)) {
            position += count;
        }
    }

    /** Skips the result code in front of a result block's value. */
    public void skipHeader() {
        skip(4);
    }

    public int remaining() {
        return end - position;
    }

    private boolean has(int count) {
        if (count > remaining()) {
            hasError = true;
            position = end;
            return false;
        }
        return true;
    }

    private int readFixed(int width) {
        if (!has(width)) {
            return 0;
        }
        int value = 0;
        for (int i = 0; i < width; i++) {
            value = value << 8 | data[position++] & 0xFF;
        }
        return value;
    }
}
