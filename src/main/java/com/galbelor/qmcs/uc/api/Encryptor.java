/*
 * Static wrapper that forwards the bytes and the cypher value to CipherUtil.encrypt.
 */
package com.galbelor.qmcs.uc.api;

import com.galbelor.qmcs.uc.util.CipherUtil;

public class Encryptor {

    public static byte[] encrypt(byte[] bytes, int cypher) {
        return CipherUtil.encrypt(bytes, cypher);
    }
}
