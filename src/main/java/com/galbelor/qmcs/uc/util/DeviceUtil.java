/*
 * Keeps the application context from init in a static field and derives device values from it and
 * from Build. init must run before any getter that uses the context, which otherwise reads null.
 */
package com.galbelor.qmcs.uc.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息类: values of the device the SDK was initialised on.
 */
public class DeviceUtil {

    private static Context context;

    public static void init(Context ctx) {
        // Only the application context is kept, so the static field does not hold on to the
        // activity that was passed in.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOsName() {
        // There is no separator, so release 10 gives "android10".
        return "android" + Build.VERSION.RELEASE;
    }

    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * Turns character codes into the String they spell.
     */
    public static String digest(byte[] array) {
        // Decodes with the platform default charset, so each ASCII code becomes one character.
        return new String(array);
    }

    public static byte[] getDeviceKey() {
        // Returns the shared array itself, so writing into the result also changes CipherUtil.KEY.
        return CipherUtil.KEY;
    }

    public static String getAppKey() {
        return context.getPackageName();
    }
}
