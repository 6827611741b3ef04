package com.galbelor.qmcs.ui;

class GameNotifyRunnable implements Runnable {

	final ServerRequest owner;

	GameNotifyRunnable(ServerRequest p_ServerRequest) {
		owner = p_ServerRequest;
	}
	
	public void run(){
		// Sends the owner's request through the shared GameActivity instance when run.
		GameActivity.instance.sendRequest(owner.request);
	}
}
