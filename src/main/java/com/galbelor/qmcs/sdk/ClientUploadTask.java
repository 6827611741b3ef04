/*
 * Resolves the provider through the bridge only when run, then passes the stored context and
 * request parameters to that provider's context action.
 */
package com.galbelor.qmcs.sdk;

import android.content.Context;

import com.galbelor.qmcs.uc.api.RequestParams;

/**
 * Starts a payment with the provider's context action.
 */
final class ClientUploadTask implements Runnable {
    private SdkBridge bridge;
    private final Context context;
    private final RequestParams params;

    ClientUploadTask(SdkBridge bridge, Context context, RequestParams params) {
        this.bridge = bridge;
        this.context = context;
        this.params = params;
    }

    @Override
    public final void run() {
        // Nothing is loaded at construction, so a provider that cannot be found shows up only once
        // the task runs.
        bridge.loadProvider(context).getContextAction().perform(context, params);
    }
}
