/*
 * Creates the SDK float button on the manager's current activity, with FloatButtonCallback logging
 * its events, and SdkManager.createFloatButton posts it to the UI thread. Either exception is only
 * printed, so the game goes on without the button.
 */
package com.galbelor.qmcs.uc.impl;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;

final class CreateFloatButtonTask implements Runnable {
	private SdkManager manager;

	CreateFloatButtonTask(SdkManager manager) {
		this.manager = manager;
	}

	public final void run() {
		try {
			UCGameSDK.defaultSDK().createFloatButton(this.manager.activity, new FloatButtonCallback());
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		} catch (UCFloatButtonCreateException e) {
			e.printStackTrace();
		}

	}
}
