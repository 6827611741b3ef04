package com.galbelor.qmcs.uc.api;

import android.app.Activity;

import com.galbelor.qmcs.uc.helper.ExitListener;

public interface ActivityAction {

    /**
     * Shows the exit dialog, reporting through the given ExitListener.
     */
    void exit(Activity activity, ExitListener listener);
}
