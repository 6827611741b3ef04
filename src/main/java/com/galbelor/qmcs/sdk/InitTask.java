package com.galbelor.qmcs.sdk;

import android.app.Activity;

import com.galbelor.qmcs.uc.util.DeviceUtil;

final class InitTask implements Runnable {
    private SdkBridge bridge;
    private final Activity activity;

    InitTask(SdkBridge bridge, Activity activity) {
        this.bridge = bridge;
        this.activity = activity;
    }

    @Override
    public final void run() {
        DeviceUtil.init(activity.getApplicationContext());
        bridge.resolveService(activity).onCreate(activity);
        bridge.loadProvider(activity).getActivityHandler().setUserListener(activity, bridge);
    }
}
