/*
 * Answers initSDK by first dismissing the dialog initSdk showed. Code 0 marks the SDK initialized
 * and starts any deferred login, and -100 reruns initSdk with a new dialog.
 */
package com.galbelor.qmcs.uc.impl;

import android.app.ProgressDialog;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;

final class InitCallback implements UCCallbackListener {
	private SdkManager manager;
	private final ProgressDialog progressDialog;

	InitCallback(SdkManager manager, ProgressDialog progressDialog) {
		this.manager = manager;
		this.progressDialog = progressDialog;
	}

	public final void callback(int code, Object msg) {
		String message = (String) msg;
		this.progressDialog.dismiss();
		Log.e(this.getClass().getSimpleName(), "UCGameSDK\u521d\u59cb\u5316\u63a5\u53e3\u8fd4\u56de\u6570\u636e msg:" + message + ",code:" + code + ",debug:" + GameConfig.debugMode + "\n");
		switch (code) {
			case -100:
				this.manager.initSdk();
			// -100 falls through to default, which only breaks; case 0 sits after default and is
			// reached only by its own label.
			default:
				break;
			case 0:
				this.manager.sdkInitialized = true;
				if (this.manager.loginPending) {
					this.manager.login(this.manager.activity);
				}
				break;
		}

	}
}
