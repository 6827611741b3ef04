/*
 * Stand-in for ShareSDK, which cannot be had here: only the members the game calls.
 */
package cn.sharesdk.framework.utils;

import android.content.Context;

import java.io.File;

public class R {

    /**
     * ShareSDK's cache folder, made if missing: "ShareSDK" under the context's cache dir, or the
     * category's folder inside it. The path ends with a separator, as callers append file names.
     */
    public static String getCachePath(Context context, String category) {
        File dir = new File(context.getCacheDir(), "ShareSDK");
        if (category != null) {
            dir = new File(dir, category);
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
