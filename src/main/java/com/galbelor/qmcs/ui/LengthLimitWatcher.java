/*
 * Caps the nickname input field at GameActivity.nicknameLimit display units. It uses the same
 * delete-before-cursor loop as InputTextWatcher but stores the text nowhere. activity.inputWatcher
 * is detached while characters are removed and reattached afterwards.
 */
package com.galbelor.qmcs.ui;

import android.text.Editable;
import android.text.TextWatcher;

class LengthLimitWatcher implements TextWatcher {
    private int selStart;
    private int selEnd;
    final GameActivity activity;

    LengthLimitWatcher(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.selStart = activity.inputField.getSelectionStart();
        this.selEnd = activity.inputField.getSelectionEnd();
        activity.inputField.removeTextChangedListener(activity.inputWatcher);
        while (activity.getDisplayLength(editable.toString()) > GameActivity.nicknameLimit) {
            // Removes the selection and the character just before it, then shifts both selection
            // ends left so the next pass deletes the preceding character.
            editable.delete(this.selStart - 1, this.selEnd);
            this.selStart--;
            this.selEnd--;
        }
        // Places the cursor at the shifted start so it stays next to the last kept character.
        activity.inputField.setSelection(this.selStart);
        activity.inputField.addTextChangedListener(activity.inputWatcher);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
