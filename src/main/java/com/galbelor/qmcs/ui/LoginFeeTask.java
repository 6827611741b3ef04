/*
 * Reports a login to the server and then continues start-up. It builds a yisdkreg.php query from
 * loginParams and buildAuthParams, and fetches the reply. Any reply other than "0" sets errorCode2
 * (3 when the network is up, 4 when it is down), marks the player offline and posts message 10,
 * which MainHandler turns into the error dialog. A "0" reply reports the login through SdkBridge
 * and calls beginLoading.
 */
package com.galbelor.qmcs.ui;

import android.os.Message;

import com.galbelor.qmcs.uc.helper.SdkBridge;

class LoginFeeTask implements Runnable {
    final GameActivity activity;

    LoginFeeTask(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String query = "yisdkreg.php?" + activity.loginParams + activity.buildAuthParams();
            String url = GameActivity.serverUrl("http://203.0.113.10/qmcssygame/") + query;
            if (url != null) {
                GameActivity.logDebug("登录计费str:::" + query);
                String result = activity.fetchText(url);
                GameActivity.logDebug("登录计费result:::" + result);
                // A null reply is treated exactly like a reply other than "0". The comparison
                // ignores case.
                if (result == null || !result.equalsIgnoreCase("0")) {
                    if (GameActivity.isNetworkConnected(GameActivity.instance)) {
                        GameActivity.instance.errorCode2 = 3;
                    } else {
                        GameActivity.instance.errorCode2 = 4;
                    }
                    GameActivity.instance.isOnline = false;
                    Message message = new Message();
                    message.what = 10;
                    GameActivity.postMessage(message);
                    return;
                }
                SdkBridge.reportLogin(activity, activity.deviceImei, GameActivity.userName, String.valueOf(GameData.playerLevel), "1", "默认分区");
                activity.beginLoading();
            }
        } catch (Exception e) {
        }
    }
}
