package com.galbelor.qmcs.ui;

class GameNotifyRunnable implements Runnable {

	final GameTaskRunner owner;

	GameNotifyRunnable(GameTaskRunner p_GameTaskRunner) {
		owner = p_GameTaskRunner;
	}
	
	public void run(){
		// Sends the owner's request through the shared GameActivity instance when run.
		GameActivity.instance.sendRequest(owner.stage);
	}
}
