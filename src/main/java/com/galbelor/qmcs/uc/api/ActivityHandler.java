package com.galbelor.qmcs.uc.api;

import android.app.Activity;

import com.galbelor.qmcs.uc.helper.GameEventListener;

public interface ActivityHandler {

    /**
     * bundle is typed Object, so callers may pass any value.
     */
    void startAction(Activity activity, Object bundle);

    void startPay(Activity activity, GameEventListener gameEventListener);

    void finishAction(Activity activity, Object bundle);
}
