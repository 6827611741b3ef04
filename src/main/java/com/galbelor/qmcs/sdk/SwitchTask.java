package com.galbelor.qmcs.sdk;

import android.app.Activity;

final class SwitchTask implements Runnable {
    private SdkBridge bridge;
    private final Activity activity;
    private final Object data;

    SwitchTask(SdkBridge bridge, Activity activity, Object data) {
        this.bridge = bridge;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void run() {
        bridge.loadProvider(activity).getActivityHandler().logout(activity, data);
    }
}
