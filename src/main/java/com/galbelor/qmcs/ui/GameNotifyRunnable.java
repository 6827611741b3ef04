/*
 * Runnable that, when run, sends the owning runner's stage, read at that moment, through
 * GameActivity.instance.sendRequest.
 */
package com.galbelor.qmcs.ui;

class GameNotifyRunnable implements Runnable {

	final GameTaskRunner owner;

	GameNotifyRunnable(GameTaskRunner runner) {
		owner = runner;
	}
	
	public void run(){
		GameActivity.instance.sendRequest(owner.stage);
	}
}
