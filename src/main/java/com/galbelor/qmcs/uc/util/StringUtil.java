package com.galbelor.qmcs.uc.util;

import android.util.Log;

public class StringUtil {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Logs the second string under the first as tag; returns what Log.d returns.
     */
    public static int debug(String tag, String msg) {
        return Log.d(tag, msg);
    }
}
