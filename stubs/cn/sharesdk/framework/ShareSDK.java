/*
 * Stand-in for ShareSDK, which cannot be had here: only the members the game calls.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /** Nothing to set up: the stand-in has no server and no platform keys. */
    public static void initSDK(Context context) {
    }
}
