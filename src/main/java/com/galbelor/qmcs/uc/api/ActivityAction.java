package com.galbelor.qmcs.uc.api;

import android.app.Activity;

import com.galbelor.qmcs.uc.helper.ExitListener;

public interface ActivityAction {

    /**
     * Handles the activity, reporting through the given ExitListener.
     */
    void handle(Activity activity, ExitListener listener);
}
