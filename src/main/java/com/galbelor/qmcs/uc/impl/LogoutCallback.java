/*
 * Listens for logout notices, as set up by initSdk. Code -10 reruns initialization, -11 starts
 * login again, and 0 removes the float button before asking for login again. Other codes are only
 * logged.
 */
package com.galbelor.qmcs.uc.impl;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;

final class LogoutCallback implements UCCallbackListener {
	private SdkManager manager;

	LogoutCallback(SdkManager manager) {
		this.manager = manager;
	}

	public final void callback(int code, Object msg) {
		String message = "\u6e38\u620f\u63a5\u6536\u5230\u7528\u6237\u9000\u51fa\u901a\u77e5\u3002" + (String) msg + code;
		Log.e(this.getClass().getSimpleName(), message);
		if (code == -10) {
			this.manager.initSdk();
		}

		if (code == -11) {
			this.manager.login(this.manager.activity);
		}

		if (code == 0) {
			this.manager.hideFloatButton();
			this.manager.login(this.manager.activity);
		}

	}
}
