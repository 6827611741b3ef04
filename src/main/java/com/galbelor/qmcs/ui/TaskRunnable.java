/*
 * Runs the GameActivity method selected by activity.mode, so the caller must set mode before this
 * runnable executes. Modes 5 to 8 differ only in the code passed to onStepDone (5→1, 6→11, 7→2,
 * 8→12). Modes 16, 18, 22, 24, 25, 26, 38 and 23 read their argument from GameData or GamePage at
 * run time, not when the runnable is created. Modes 2 and 9, negative values and values above 39
 * do nothing.
 */
package com.galbelor.qmcs.ui;

import android.os.Message;

class TaskRunnable implements Runnable {
    final GameActivity activity;

    TaskRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (activity.mode) {
            case 0:
                GameActivity.logDebug("新线程=====注册-------------!!!!!");
                activity.register();
                break;
            case 1:
                GameActivity.logDebug("新线程=====昵称更新-------------!!!!!");
                activity.updateNickname();
                break;
            case 3:
                GameActivity.logDebug("新线程=====获取数据-------------!!!!!");
                activity.fetchData();
                break;
            // The only mode that calls no activity method. It flags the dialog closed and posts
            // message 4, which MainHandler turns into the nickname view.
            case 4:
                GameActivity.logDebug("新线程=====第一次游戏-------------!!!!!");
                GameData.dialogClosed = true;
                Message message = new Message();
                message.what = 4;
                GameActivity.postMessage(message);
                break;
            case 5:
                GameActivity.logDebug("新线程=====排行榜金钱-------------!!!!!");
                activity.onStepDone(1);
                break;
            case 6:
                GameActivity.logDebug("新线程=====排行榜自己的金钱-------------!!!!!");
                activity.onStepDone(11);
                break;
            case 7:
                GameActivity.logDebug("新线程=====排行榜人气-------------!!!!!");
                activity.onStepDone(2);
                break;
            case 8:
                GameActivity.logDebug("新线程=====排行榜自己的金钱-------------!!!!!");
                activity.onStepDone(12);
                break;
            case 10:
                activity.loadRanking();
                break;
            case 11:
                activity.loadFriends();
                break;
            case 12:
                activity.loadShop();
                break;
            case 13:
                activity.loadMail();
                break;
            case 14:
                activity.loadRules();
                break;
            case 15:
                activity.claimDaily();
                break;
            case 16:
                // GameData.selectedId is read when this mode runs, so it must be set before the
                // runnable executes; mode 18 reads it the same way.
                activity.sendGift(GameData.selectedId);
                break;
            case 17:
                activity.reset();
                break;
            case 18:
                activity.claimItem(GameData.selectedId);
                break;
            case 19:
                activity.onPauseStub();
                break;
            case 20:
                activity.onStopStub();
                break;
            case 21:
                activity.onResumeStub();
                break;
            case 22:
                // The argument is column 0 of the itemTable row at the shop page's selectedIndex;
                // for example, selectedIndex 3 passes itemTable[3][0]. Mode 24 picks its argument
                // the same way.
                activity.unlockSlot(GamePage.itemTable[GameView.instance.shopPage.selectedIndex][0]);
                break;
            case 23:
                activity.applyBonus(GameData.bonusValue);
                break;
            case 24:
                activity.purchaseItem(GamePage.itemTable[GameView.instance.shopPage.selectedIndex][0]);
                break;
            case 25:
                // Modes 25 and 26 both pass GameData.coinCount as a decimal string; for example,
                // 150 becomes "150".
                activity.showCoins(String.valueOf(GameData.coinCount));
                break;
            case 26:
                activity.showScore(String.valueOf(GameData.coinCount));
                break;
            case 27:
                activity.resetProgress();
                break;
            case 28:
                activity.showRules();
                break;
            case 29:
                activity.showNotice();
                break;
            case 30:
                activity.checkUpdate();
                break;
            case 31:
                activity.onDataLoaded();
                break;
            case 32:
                activity.refreshData();
                break;
            case 33:
                activity.requestSync();
                break;
            case 34:
                activity.finishTask();
                break;
            case 35:
                activity.onPaused();
                break;
            case 36:
                activity.onSceneReady();
                break;
            case 37:
                activity.onDataReady();
                break;
            case 38:
                // The argument is column 3 of the upgradeTable row at upgradeIndex; for example,
                // upgradeIndex 2 passes upgradeTable[2][3].
                activity.computeUpgradeCost(GamePage.upgradeTable[GamePage.upgradeIndex][3]);
                break;
            case 39:
                activity.onTick();
                break;
        }
    }
}
