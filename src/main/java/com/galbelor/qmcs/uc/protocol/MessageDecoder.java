/*
 * Turns count bytes starting at offset into one typed message.
 */
package com.galbelor.qmcs.uc.protocol;

public interface MessageDecoder {

    public TypedMessage decode(byte[] buffer, int offset, int count);
}
