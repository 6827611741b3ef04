/*
 * Dialog button handler that reopens the update dialog with the activity's stored apkUrl. It does
 * not dismiss the current dialog itself.
 */
package com.galbelor.qmcs.ui;

import android.content.DialogInterface;

class ReconnectClickListener implements DialogInterface.OnClickListener {
    final GameActivity activity;

    ReconnectClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.showUpdateDialog(activity.apkUrl);
    }
}
