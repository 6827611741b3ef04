/*
 * Watches the hidden multi-purpose input field. After each edit it trims the text to
 * activity.inputLimit display units, then copies it to the target chosen by GameData.inputMode:
 * mode 0 sets the gift count, and modes 1 to 5 store stripIllegalChars-cleaned text in five
 * different fields. activity.nameWatcher is detached while the text is edited and reattached at
 * the end, so the deletions here don't reach it. TextUpdater does the reverse copy, from the
 * stored fields back into the input.
 */
package com.galbelor.qmcs.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

class InputTextWatcher implements TextWatcher {
    private int selStart;
    private int selEnd;
    final GameActivity activity;

    InputTextWatcher(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.selStart = activity.hiddenInput.getSelectionStart();
        this.selEnd = activity.hiddenInput.getSelectionEnd();
        activity.hiddenInput.removeTextChangedListener(activity.nameWatcher);
        // Each pass removes the selection plus the character before it, then moves the cursor left
        // by one. For example, if getDisplayLength gives 12 and inputLimit is 10, passes repeat
        // until it gives 10 or less.
        while (activity.getDisplayLength(editable.toString()) > activity.inputLimit) {
            editable.delete(this.selStart - 1, this.selEnd);
            this.selStart--;
            this.selEnd--;
        }
        activity.inputText = editable.toString();
        if (GameData.inputMode == 0) {
            String text = activity.inputText;
            // Only a non-negative decimal without leading zeros updates giftNum. Text such as
            // "007", "-3" or an empty field leaves the previous value.
            if (text.matches("^(0|[1-9][0-9]*)$")) {
                PlayerData.giftNum = Integer.parseInt(text);
            }
        } else if (GameData.inputMode == 1) {
            activity.inputText = GameActivity.stripIllegalChars(activity.inputText);
            activity.eventInfo = activity.inputText;
        } else if (GameData.inputMode == 2) {
            activity.inputText = GameActivity.stripIllegalChars(activity.inputText);
            activity.infoText = activity.inputText;
        } else if (GameData.inputMode == 3) {
            activity.inputText = GameActivity.stripIllegalChars(activity.inputText);
            GameData.feedbackText = activity.inputText;
        } else if (GameData.inputMode == 4) {
            activity.inputText = GameActivity.stripIllegalChars(activity.inputText);
            GameData.suggestionText = activity.inputText;
        } else if (GameData.inputMode == 5) {
            activity.inputText = GameActivity.stripIllegalChars(activity.inputText);
            GameData.contactText = activity.inputText;
        }
        // Restores the cursor to where the trimming left it, one position left for each removed
        // character.
        activity.hiddenInput.setSelection(this.selStart);
        activity.hiddenInput.addTextChangedListener(activity.nameWatcher);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only text from the edit start onward is searched, so typing a newline acts as submit: it
        // clears the field and hides the soft keyboard.
        if (charSequence.toString().substring(start).contains("\n")) {
            activity.hiddenInput.setText("");
            ((InputMethodManager) GameActivity.instance.getSystemService("input_method")).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
