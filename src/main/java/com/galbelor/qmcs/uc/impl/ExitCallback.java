/*
 * Turns the SDK's reply to exitSDK into a yes or no for the game's ExitListener. Code -703 reports
 * false, while code -702 removes the float button and reports true. Any other code reports
 * nothing.
 */
package com.galbelor.qmcs.uc.impl;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;

import com.galbelor.qmcs.uc.helper.ExitListener;

final class ExitCallback implements UCCallbackListener {
	private SdkManager manager;
	private final ExitListener exitListener;

	ExitCallback(SdkManager manager, ExitListener exitListener) {
		this.manager = manager;
		this.exitListener = exitListener;
	}

	public final void callback(int code, Object data) {
		if (-703 == code) {
			/* SDK \u5185\u53D6\u6D88\u9000\u51FA, SDK\u5C06\u9000\u5230\u6E38\u620F\u5185 */
			exitListener.onExitResult(false);
		} else if (-702 == code) {
			/* SDK\u9000\u51FA, SDK\u9000\u5230\u540E\u53F0 */
			Log.e(this.getClass().getSimpleName(), "\u9000\u51faSDK");
			this.manager.hideFloatButton();
			exitListener.onExitResult(true);
		}

	}
}
