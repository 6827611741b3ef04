package com.galbelor.qmcs.ui;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final GameActivity activity;

    ConfirmClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (activity.dialogType == 0 && activity.errorCode2 == 0) {
            GameCanvas.instance.pressCount = 0;
            GameCanvas.instance.restartGame();
        } else if (activity.errorCode2 != 3 && activity.errorCode2 != 4) {
            if (14 == activity.dialogType) {
                GameCanvas.instance.step = 0;
            }
        } else {
            GameCanvas.instance.pressCount = 0;
            GameCanvas.instance.restartGame();
        }
        GameData.dialogClosed = true;
        dialogInterface.dismiss();
    }
}
