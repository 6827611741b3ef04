/*
 * Logs the status code and data reported for float button events; data is cast to String, so a
 * payload of any other type throws.
 */
package com.galbelor.qmcs.uc.impl;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;

final class FloatButtonCallback implements UCCallbackListener {
	public final void callback(int statusCode, Object data) {
		String text = (String) data;
		Log.d("SelectServerActivity`floatButton Callback", "statusCode == " + statusCode + "  data == " + text);
	}
}
