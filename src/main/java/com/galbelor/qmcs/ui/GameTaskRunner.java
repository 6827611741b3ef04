package com.galbelor.qmcs.ui;

/**
 * Each instance starts a fresh thread; the worker is given this runner, so it can read stage.
 */
public class GameTaskRunner {

    int stage = 0;
    Runnable worker = new GameNotifyRunnable(this);


    public GameTaskRunner(int stage) {
        this.stage = stage;
        startTask(stage);
    }

    public void startTask(int stage) {

        new Thread(worker).start();
    }
}
