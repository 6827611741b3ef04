/*
 * Validates the nickname typed in inputField. Disallowed characters or a display width under 4
 * produce a toast, and a blocked word sends message 19. An accepted name sets hasGame, saves it
 * under havaGame and creates a GameTaskRunner with argument 1.
 */
package com.galbelor.qmcs.ui;

import android.view.View;
import android.widget.Toast;

class NickNameClickListener implements View.OnClickListener {
    final GameActivity activity;

    NickNameClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        GameActivity.logDebug("-------------点击按钮");
        activity.nickname = activity.inputField.getText().toString();
        if (!activity.nickname.matches("^[一-龥\\w]+$")) {
            Toast.makeText(activity, "只能包含中文，英文字母，数字及下划线", Toast.LENGTH_LONG).show();
        } else if (activity.countDisplayWidth(activity.nickname) < 4) {
            Toast.makeText(activity, "玩家昵称过短", Toast.LENGTH_LONG).show();
        } else if (activity.containsBlockedWord(activity.nickname)) {
            activity.uiHandler.sendEmptyMessage(19);
        } else {
            activity.hasGame = true;

            GameActivity.savePreferenceBoolean("havaGame", activity.hasGame);
            new GameTaskRunner(1);
        }
    }
}
