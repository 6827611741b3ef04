/*
 * Removes the SDK float button from the manager's current activity; SdkManager.hideFloatButton
 * posts it to the UI thread.
 */
package com.galbelor.qmcs.uc.impl;

import cn.uc.gamesdk.UCGameSDK;

final class DestroyFloatButtonTask implements Runnable {
	private SdkManager manager;

	DestroyFloatButtonTask(SdkManager manager) {
		this.manager = manager;
	}

	public final void run() {
		UCGameSDK.defaultSDK().destoryFloatButton(this.manager.activity);
	}
}
