package com.galbelor.qmcs.sdk;

import android.app.Activity;

final class ExitTask implements Runnable {
    private SdkBridge bridge;
    private final Activity activity;

    ExitTask(SdkBridge bridge, Activity activity) {
        this.bridge = bridge;
        this.activity = activity;
    }

    @Override
    public final void run() {
        bridge.resolveService(activity).onPause(activity);
    }
}
