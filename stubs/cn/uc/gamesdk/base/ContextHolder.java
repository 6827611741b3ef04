/*
 * Stand-in for the UC game SDK, which cannot be had here: only the members the game calls.
 */
package cn.uc.gamesdk.base;

import android.content.Context;

/** The application context, set when the SDK is initialised. */
public class ContextHolder {

    public static Context context;
}
