package com.galbelor.qmcs.uc.util;

/**
 * 数据加解密类. Cipher 7 xors each byte with the key and its position, so the same call both
 * encrypts and decrypts; other ciphers leave the bytes as they are.
 */
public class CipherUtil {

    static final byte[] KEY = { 113, 109, 99, 115, 45, 117, 99, 55 };

    public static byte[] encrypt(byte[] bytes, int cipher) {
        return encrypt(bytes, cipher, KEY);
    }

    public static byte[] encrypt(byte[] bytes, int cipher, byte[] key) {
        byte[] result = bytes.clone();
        if (cipher == 7) {
            for (int i = 0; i < result.length; i++) {
                result[i] ^= key[i % key.length] ^ i;
            }
        }
        return result;
    }

    public static byte[] decrypt(byte[] bytes, int cipher) {
        return encrypt(bytes, cipher);
    }
}
