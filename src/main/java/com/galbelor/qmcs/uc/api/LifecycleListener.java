/*
 * Callback contract with one method per Activity lifecycle stage, each receiving the Activity
 * concerned.
 */
package com.galbelor.qmcs.uc.api;

import android.app.Activity;

/**
 * Activity 生命周期回调接口
 */
public interface LifecycleListener {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
