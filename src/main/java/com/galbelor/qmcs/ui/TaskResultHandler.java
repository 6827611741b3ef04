/*
 * Applies the outcome of a gem-priced request. Code 0 closes the wait dialog, deducts 100 gems,
 * adds them to gemsSpent, shows shop message 38 and a toast. Code 1 closes the dialog, clears
 * rewardPending and shows a failure toast. Both clear GameData.requesting, and other codes do
 * nothing.
 */
package com.galbelor.qmcs.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class TaskResultHandler extends Handler {
    final GameActivity activity;

    TaskResultHandler(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // waitDialog can be null here, so dismissal is skipped in that case.
                if (activity.waitDialog != null) {
                    activity.waitDialog.dismiss();
                }
                GameData.gems -= 100;
                GameData.gemsSpent += 100;
                GameView.instance.shopPage.showMessage(38, null);
                Toast.makeText(GameActivity.instance, "完成", Toast.LENGTH_SHORT).show();
                GameData.requesting = false;
                return;
            case 1:
                if (activity.waitDialog != null) {
                    activity.waitDialog.dismiss();
                }
                GameData.rewardPending = false;
                Toast.makeText(GameActivity.instance, "失败", Toast.LENGTH_SHORT).show();
                GameData.requesting = false;
                return;
            default:
                return;
        }
    }
}
