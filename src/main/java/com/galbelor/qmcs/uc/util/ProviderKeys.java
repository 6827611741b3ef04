/*
 * Holds three names as byte arrays of character codes, which DeviceUtil.digest can turn back into
 * strings.
 */
package com.galbelor.qmcs.uc.util;

/**
 * Names that SdkBridge.loadProvider resolves by reflection, as character codes.
 */
public class ProviderKeys {

    /**
     * The arrays are public and mutable, so any caller can change what the names spell.
     */
    public static final byte[] PROVIDER_CLASS = new byte[] { 99, 111, 109, 46, 103, 97, 108, 98, 101, 108, 111, 114, 46, 113, 109, 99, 115, 46, 117, 99, 46, 98, 117, 105, 108, 100, 101, 114, 46, 66, 117, 105, 108, 100, 101, 114 };

    public static final byte[] PROVIDER_FACTORY = new byte[] { 97, 100, 97, 112, 116, 101, 114, 70, 97, 99, 116, 111, 114, 121 };

    public static final byte[] PROVIDER_NAME = new byte[] { 99, 111, 109, 46, 103, 97, 108, 98, 101, 108, 111, 114, 46, 113, 109, 99, 115, 46, 117, 99, 46, 105, 109, 112, 108, 46, 67, 111, 109, 112, 111, 110, 101, 110, 116, 70, 97, 99, 116, 111, 114, 121, 73, 109, 112, 108 };
}
