package com.galbelor.qmcs.sdk;

import android.app.Activity;

final class PanelTask implements Runnable {
    private SdkBridge bridge;
    private final Activity activity;
    private final Object data;

    PanelTask(SdkBridge bridge, Activity activity, Object data) {
        this.bridge = bridge;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void run() {
        bridge.loadProvider(activity).getActivityHandler().login(activity, data);
    }
}
