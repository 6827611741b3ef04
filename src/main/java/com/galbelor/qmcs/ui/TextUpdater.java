package com.galbelor.qmcs.ui;

class TextUpdater implements Runnable {
    final GameActivity activity;

    TextUpdater(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String str = "";
        if (GameData.inputMode == 0) {
            str = "";
        } else if (GameData.inputMode == 1) {
            if (activity.eventInfo != null) {
                str = activity.eventInfo;
            }
        } else if (GameData.inputMode == 2) {
            if (activity.infoText != null) {
                str = activity.infoText;
            }
        } else if (GameData.inputMode == 3) {
            if (GameData.savedText3 != null) {
                str = GameData.savedText3;
            }
        } else if (GameData.inputMode == 4) {
            if (GameData.savedText4 != null) {
                str = GameData.savedText4;
            }
        } else if (GameData.inputMode == 5 && GameData.savedText5 != null) {
            str = GameData.savedText5;
        }
        activity.hiddenInput.setText(str);
    }
}
