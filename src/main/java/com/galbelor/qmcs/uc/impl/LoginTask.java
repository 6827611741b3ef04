/*
 * Opens the SDK login with the shared SdkCallback, which receives the result, and SdkManager.login
 * posts it to the UI thread. A listener-null exception is only printed.
 */
package com.galbelor.qmcs.uc.impl;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;

final class LoginTask implements Runnable {

	private SdkManager manager;

	LoginTask(SdkManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		try {
			UCGameSDK.defaultSDK().login(this.manager.activity, this.manager.sdkCallback);
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}

	}
}
