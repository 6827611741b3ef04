/*
 * Writes the text stored for the current GameData.inputMode back into activity.hiddenInput, the
 * reverse of the copy in InputTextWatcher. Modes 1 to 5 read eventInfo, infoText, feedbackText,
 * suggestionText or contactText. Mode 0, any other mode, and a null source all leave the field
 * empty.
 */
package com.galbelor.qmcs.ui;

class TextUpdater implements Runnable {
    final GameActivity activity;

    TextUpdater(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String text = "";
        if (GameData.inputMode == 0) {
            text = "";
        } else if (GameData.inputMode == 1) {
            if (activity.eventInfo != null) {
                text = activity.eventInfo;
            }
        } else if (GameData.inputMode == 2) {
            if (activity.infoText != null) {
                text = activity.infoText;
            }
        } else if (GameData.inputMode == 3) {
            if (GameData.feedbackText != null) {
                text = GameData.feedbackText;
            }
        } else if (GameData.inputMode == 4) {
            if (GameData.suggestionText != null) {
                text = GameData.suggestionText;
            }
        } else if (GameData.inputMode == 5 && GameData.contactText != null) {
            text = GameData.contactText;
        }
        // Sets the text even when it is empty, so text left from a previous mode is cleared.
        activity.hiddenInput.setText(text);
    }
}
