package com.galbelor.qmcs.ui;

import com.galbelor.qmcs.uc.helper.ExitListener;

class ExitCallback implements ExitListener {
    final GameActivity activity;

    ExitCallback(GameActivity activity) {
        this.activity = activity;
    }

    /**
     * Ends the whole process only when exit is confirmed; false does nothing.
     */
    @Override
    public void onExitResult(boolean exit) {
        if (exit) {
            System.exit(0);
        }
    }
}
