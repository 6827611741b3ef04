package com.galbelor.qmcs.uc.util;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * 大端字节写入类; also the sink that a reply is streamed into.
 */
public class ByteWriter extends OutputStream {
    private byte[] data = new byte[64];
    private int count;

    @Override
    public void write(int b) {
        if (count == data.length) {
            data = Arrays.copyOf(data, data.length * 2);
        }
        data[count++] = (byte) b;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        writeBytes(b, off, len);
    }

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
        writeInt((int) (value >> 32));
        writeInt((int) value);
    }

    /**
     * UTF-8 bytes after a length prefix of prefixWidth bytes.
     */
    public void writeString(String value, int prefixWidth) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeFixed(bytes.length, prefixWidth);
        writeBytes(bytes);
    }

    public void writeBytes(byte[] bytes) {
        writeBytes(bytes, 0, bytes.length);
    }

    public void writeBytes(byte[] bytes, int offset, int length) {
        if (count + length > data.length) {
            data = Arrays.copyOf(data, Math.max(data.length * 2, count + length));
        }
        System.arraycopy(bytes, offset, data, count, length);
        count += length;
    }

    /**
     * Overwrites the short reserved at the absolute offset.
     */
    public void writeNumber(int value, int offset) {
        data[offset] = (byte) (value >> 8);
        data[offset + 1] = (byte) value;
    }

    public byte[] toBytes() {
        return Arrays.copyOf(data, count);
    }

    public int size() {
        return count;
    }

    private void writeFixed(int value, int width) {
        for (int shift = 8 * (width - 1); shift >= 0; shift -= 8) {
            write(value >> shift);
        }
    }
}
