package com.galbelor.qmcs.uc.helper;

import android.app.Activity;

import com.galbelor.qmcs.sdk.SdkBridge;

/**
 * The SDK calls the game makes from its activity's lifecycle, handed on to the bridge.
 */
public class SdkHelper {

    public static void init(Activity activity) {
        SdkBridge.getInstance().initSdk(activity);
    }

    public static void setListener(Activity activity, GameEventListener listener) {
        SdkBridge.getInstance().setDelegate(listener);
    }

    /**
     * Shows the SDK's exit dialog; the answer reaches the listener.
     */
    public static void exit(Activity activity, ExitListener listener) {
        SdkBridge.getInstance().exit(activity, listener);
    }

    public static void destroy(Activity activity) {
        SdkBridge.getInstance().destroy(activity);
    }

    public static void pause(Activity activity) {
        SdkBridge.getInstance().pause(activity);
    }

    public static void resume(Activity activity) {
        SdkBridge.getInstance().resume(activity);
    }

    public static void restart(Activity activity) {
        SdkBridge.getInstance().start(activity);
    }

    public static void suspend(Activity activity) {
        SdkBridge.getInstance().stop(activity);
    }
}
