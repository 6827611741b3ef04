/*
 * Holds the endpoint address as raw bytes; RequestSender turns them into a String with the
 * platform default charset.
 */
package com.galbelor.qmcs.uc.api;

public class UrlConstants {

    public static final byte[] endpointBytes = new byte[] { 104, 116, 116, 112,
            58, 47, 47, 115, 101, 114, 118, 105, 99, 101, 46, 49,
            115, 100, 107, 46, 99, 110, 47, 102, 115, 47,
            111, 114, 100, 101, 114 };
}
