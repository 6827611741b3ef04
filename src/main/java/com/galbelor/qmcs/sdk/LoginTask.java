package com.galbelor.qmcs.sdk;

import android.app.Activity;

import com.galbelor.qmcs.uc.helper.ExitListener;

final class LoginTask implements Runnable {
    private SdkBridge bridge;
    private final Activity activity;
    private final ExitListener listener;

    LoginTask(SdkBridge bridge, Activity activity, ExitListener listener) {
        this.bridge = bridge;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void run() {
        bridge.loadProvider(activity).getActivityAction().exit(activity, listener);
    }
}
