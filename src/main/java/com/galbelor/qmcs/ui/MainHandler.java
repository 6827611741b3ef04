/*
 * Maps each Message.what code to one UI action on the handler's thread: toasts, dialogs, touch
 * locking, back navigation, or completing a nickname change. Case 2 completes a rename. It stores
 * the new name, saves the rename-card count (at least 1), persists the registration state and the
 * saved game when tempInfo is long, and charges 30 gems unless dialogShown is set. It then hides
 * the input panel and the keyboard. Codes without a case, such as 1 and 7, are ignored.
 */
package com.galbelor.qmcs.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

class MainHandler extends Handler {
    final GameActivity activity;

    MainHandler(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 0:
                activity.handleAction(2);
                break;
            case 2:
                // When the chosen nickname equals the current user name, cardCount is raised by
                // one before the name is stored.
                if (GameActivity.userName.equals(activity.nickname)) {
                    activity.cardCount = activity.cardCount + 1;
                    GameActivity.logDebug("更名卡又加了111111111111");
                }
                GameActivity.userName = activity.nickname;
                GamePage.renameShown = false;
                GameActivity.logDebug("更名卡用掉了");
                GameActivity.savePreferenceString("userName", GameActivity.userName);
                // The stored count never falls below 1 here; a cardCount of 0 is saved as 1 under
                // i_gengmingka.
                activity.cardCount = Math.max(activity.cardCount, 1);
                GameActivity.putIntPref("i_gengmingka", activity.cardCount);
                // A tempInfo longer than 6000 characters is saved, and registerState becomes 2
                // with bRecord set true. A shorter one only stores registerState 1.
                if (GamePage.tempInfo.length() > 6000) {
                    GameActivity.savePreferenceString("tempinfo", GamePage.tempInfo);
                    GameActivity.registerState = 2;
                    GameActivity.putIntPref("zhuce", GameActivity.registerState);
                    GameData.hasSavedGame = true;
                    GameActivity.savePreferenceBoolean("bRecord", GameData.hasSavedGame);
                } else {
                    GameActivity.registerState = 1;
                    GameActivity.putIntPref("zhuce", GameActivity.registerState);
                }
                if (!GameView.dialogShown) {
                    GameData.gems -= 30;
                    GameData.gemsSpent += 30;
                    GameView.instance.shopPage.showMessage(28, new String[]{GameActivity.userName});
                } else {
                    // Clears the flag, so the next rename is charged unless something sets
                    // dialogShown again first.
                    GameView.dialogShown = false;
                }
                GameActivity.savePreferenceString("GaiName", activity.busy);
                activity.contentLayout.setVisibility(View.GONE);
                ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.inputField.getWindowToken(), 0);
                break;
            case 3:
                Toast.makeText(GameActivity.instance, "存在敏感词", Toast.LENGTH_LONG).show();
                activity.initNicknameView();
                break;
            case 4:
                // The first nickname is free: case 2 charges no gems while dialogShown is set.
                GameView.dialogShown = true;
                activity.initNicknameView();
                break;
            case 5:
                // Cases 5 and 6 turn GameData.touchEnabled off and on. ResumeClickListener posts 6
                // after its dialog closes.
                GameData.touchEnabled = false;
                break;
            case 6:
                GameData.touchEnabled = true;
                break;
            case 8:
                GameView.instance.sceneStep = 100;
                GameActivity.logDebug("欢迎回来" + GameActivity.userName);
                Toast.makeText(GameActivity.instance, "欢迎回来~" + GameActivity.userName, Toast.LENGTH_SHORT).show();
                break;
            case 9:
                Toast.makeText(GameActivity.instance, "你好！" + GameActivity.userName, Toast.LENGTH_SHORT).show();
                break;
            case 10:
                GameActivity.logDebug("弹出框了。。。。。");
                // Cases 10, 11 and 14 set dialogShown before opening their dialog.
                GameView.dialogShown = true;
                activity.showErrorDialog();
                break;
            case 11:
                GameActivity.logDebug("弹出框了。。。。。");
                GameView.dialogShown = true;
                activity.showInputPanel(msg.arg1);
                break;
            case 12:
                GameActivity.logDebug("已是最后一页");
                Toast.makeText(GameActivity.instance, "已是最后一页", Toast.LENGTH_SHORT).show();
                break;
            case 13:
                GameActivity.logDebug("欢迎回来" + GameActivity.userName);
                Toast.makeText(GameActivity.instance, "已是第一页", Toast.LENGTH_SHORT).show();
                break;
            case 14:
                GameActivity.logDebug("弹出框了。。。。。");
                GameView.dialogShown = true;
                activity.showMessage(msg.arg1, "服务器维护请稍后在试");
                break;
            case 15:
                // Any doNotDisturb value other than 0 counts as enabled and shows the second
                // toast.
                if (GameData.doNotDisturb == 0) {
                    Toast.makeText(GameActivity.instance, "免打扰模式关闭，玩家可以通过查询ID发起好友请求。", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(GameActivity.instance, "免打扰模式开启，玩家无法加你为好友。", Toast.LENGTH_LONG).show();
                return;
            case 16:
                Toast.makeText(GameActivity.instance, activity.infoText, Toast.LENGTH_LONG).show();
                break;
            case 17:
                Toast.makeText(GameActivity.instance, GameData.info, Toast.LENGTH_LONG).show();
                break;
            case 18:
                activity.showUpdateDialog();
                break;
            case 19:
                // matchedWord is read when this message is handled, so it must already be set by
                // the time code 19 is sent.
                Toast.makeText(GameActivity.instance, "存在敏感词" + activity.matchedWord + "请修改", Toast.LENGTH_LONG).show();
                break;
            case 20:
                activity.onBackPressed();
                break;
        }
    }
}
