/*
 * Wraps the whole response array in one ByteReader; each method forwards a single read to it.
 */
package com.galbelor.qmcs.uc.api;

import com.galbelor.qmcs.uc.util.ByteReader;

/**
 * 返回数据收集保存类
 */
public class ResponseReader {

    public ByteReader reader;

    public ResponseReader(byte[] response) {
        // A null response throws NullPointerException here, through response.length.
        reader = new ByteReader(response, 0, response.length);
    }

    public int readByte() {
        return reader.readByte();
    }

    /**
     * prefixWidth is forwarded as the second argument, with -1 as the first.
     */
    public String readString(int prefixWidth) {
        return reader.readString(-1, prefixWidth);
    }

    public int readInt() {
        return reader.readInt();
    }
}
