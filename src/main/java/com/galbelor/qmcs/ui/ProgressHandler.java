package com.galbelor.qmcs.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Shows the "text" value of incoming messages in the surface view's text view.
 */
class ProgressHandler extends Handler {
    final GameSurfaceView surfaceView;

    ProgressHandler(GameSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        surfaceView.textView.setText(data.getString("text"));
    }
}
