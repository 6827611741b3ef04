package com.galbelor.qmcs.ui;

import com.galbelor.qmcs.uc.helper.ClientInfo;

/**
 * Callback for stage events: a load persists a flag for some selections, and a load or resume
 * always marks the shop for redraw.
 */
class StageCallback implements ClientInfo {
    final GameActivity activity;

    StageCallback(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStageLoad(String stage) {
        PlayerData.stageLoads++;
        if (GameView.selectedIndex >= 13 && GameView.selectedIndex <= 17) {
            PlayerData.buildingPurchasing = true;
            GameActivity.savePreferenceBoolean("b_louchengGMZ", PlayerData.buildingPurchasing);
        }
        PlayerData.stageDone = true;
        // Constructing the runner starts its worker thread at once, so the object need not be
        // kept.
        new GameTaskRunner(28);
        GameView.instance.shopPage.dirty = true;
        GameView.pendingBuy = false;
    }

    @Override
    public void onStageIdle(String stage) {
    }

    @Override
    public void onStageResume(String stage) {
        // Stage 2 forces a full restart and drops back to stage 1.
        if(PlayerData.stage == 2) {
            GameView.instance.pressCount = 0;
            GameView.instance.restartGame();
            PlayerData.stage = 1;
        }
        GameView.instance.shopPage.dirty = true;
        GameView.pendingBuy = false;
    }
}
