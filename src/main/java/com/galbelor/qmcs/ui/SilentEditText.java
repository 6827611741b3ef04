/*
 * An EditText whose onDraw only logs and skips the superclass, so it draws no text of its own.
 */
package com.galbelor.qmcs.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EditText;

public class SilentEditText extends EditText {
    public SilentEditText(Context context) {
        super(context);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        GameActivity.logDebug("什么都不绘制");
    }
}
