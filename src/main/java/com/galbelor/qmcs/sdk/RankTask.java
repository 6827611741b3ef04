package com.galbelor.qmcs.sdk;

import android.app.Activity;

final class RankTask implements Runnable {
    private SdkBridge bridge;
    private final Activity activity;

    RankTask(SdkBridge bridge, Activity activity) {
        this.bridge = bridge;
        this.activity = activity;
    }

    @Override
    public final void run() {
        bridge.resolveService(activity).onResume(activity);
    }
}
