/*
 * Static pass-throughs to DeviceUtil; the Context arguments are accepted but are not forwarded to
 * DeviceUtil.
 */
package com.galbelor.qmcs.uc.api;

import android.content.Context;

import com.galbelor.qmcs.uc.util.DeviceUtil;

public class DeviceInfo {

    public static String getDeviceId(Context context) {
        return DeviceUtil.getDeviceId();
    }

    public static String digest(byte[] array) {
        return DeviceUtil.digest(array);
    }

    public static String getDeviceName(Context context) {
        return DeviceUtil.getDeviceName();
    }
}
