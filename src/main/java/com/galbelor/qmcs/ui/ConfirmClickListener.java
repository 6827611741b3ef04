/*
 * Handles the positive button of an error or prompt dialog owned by GameActivity. Depending on
 * requestCode and errorCode2, it restarts the game, zeroes GameView's step, or changes nothing,
 * and then marks the dialog closed and dismisses it.
 */
package com.galbelor.qmcs.ui;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final GameActivity activity;

    ConfirmClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (activity.requestCode == 0 && activity.errorCode2 == 0) {
            GameView.instance.pressCount = 0;
            GameView.instance.restartGame();
        } else if (activity.errorCode2 != 3 && activity.errorCode2 != 4) {
            if (14 == activity.requestCode) {
                GameView.instance.step = 0;
            }
        } else {
            GameView.instance.pressCount = 0;
            GameView.instance.restartGame();
        }
        GameData.dialogClosed = true;
        dialogInterface.dismiss();
    }
}
