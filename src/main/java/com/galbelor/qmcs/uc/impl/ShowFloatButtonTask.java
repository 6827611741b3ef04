/*
 * Shows the float button on the manager's activity, passing 100.0, 50.0 and true to the SDK.
 * SdkManager.showFloatButton queues it after the create task, and a listener-null exception is
 * only printed.
 */
package com.galbelor.qmcs.uc.impl;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;

final class ShowFloatButtonTask implements Runnable {
	private SdkManager manager;

	ShowFloatButtonTask(SdkManager manager) {
		this.manager = manager;
	}

	public final void run() {
		try {
			UCGameSDK.defaultSDK().showFloatButton(this.manager.activity, 100.0D, 50.0D, true);
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}

	}
}
