/*
 * Dialog button handler that dismisses the dialog and then kills the app's own process, so no
 * further game code runs after this click.
 */
package com.galbelor.qmcs.ui;

import android.content.DialogInterface;
import android.os.Process;

class ExitClickListener implements DialogInterface.OnClickListener {
    final GameActivity activity;

    ExitClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Process.killProcess(Process.myPid());
    }
}
