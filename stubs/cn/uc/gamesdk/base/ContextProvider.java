/*
 * Stand-in for the UC game SDK, which cannot be had here: only the members the game calls.
 */
package cn.uc.gamesdk.base;

import android.content.Context;

public class ContextProvider {

    public static Context getContext() {
        return ContextHolder.context;
    }
}
