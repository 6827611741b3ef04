package com.galbelor.qmcs.uc.api;

import android.app.Activity;

import com.galbelor.qmcs.uc.helper.GameEventListener;

public interface ActivityHandler {

    /**
     * data is typed Object, so callers may pass any value.
     */
    void login(Activity activity, Object data);

    void setUserListener(Activity activity, GameEventListener listener);

    void logout(Activity activity, Object data);
}
