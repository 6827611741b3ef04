/*
 * Dialog button handler that dismisses the dialog, marks it closed, and restarts the game when
 * requestCode is 0. In every case it then posts message 6, the code MainHandler uses to re-enable
 * touch.
 */
package com.galbelor.qmcs.ui;

import android.content.DialogInterface;
import android.os.Message;

class ResumeClickListener implements DialogInterface.OnClickListener {
    final GameActivity activity;
    private final int index;

    ResumeClickListener(GameActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        GameData.dialogClosed = true;
        if (activity.requestCode == 0) {
            GameView.instance.pressCount = 0;
            GameView.instance.restartGame();
        }
        Message message = new Message();
        message.what = 6;
        GameActivity.postMessage(message);
    }
}
