/*
 * Holds one pending login from the game, keeping its custom params and activity until the outcome
 * is known. SdkCallback and LoginResponseHandler call it for each entry in SdkManager.listeners.
 * Success wraps the UC id, nickname and session id in a DataLoader from SessionFactory, while
 * failure and cancel report "Failed" or "Cancel".
 */
package com.galbelor.qmcs.uc.impl;

import android.app.Activity;
import android.util.Log;

import com.galbelor.qmcs.uc.api.SessionFactory;
import com.galbelor.qmcs.uc.helper.DataLoader;

/**
 * LoginRequest model
 */
public class LoginRequest {

	UserManagerImpl userManager;
	final Object customParams;
	final Activity activity;

	LoginRequest(UserManagerImpl userManager, Object customParams, Activity activity) {
		this.userManager = userManager;
		this.customParams = customParams;
		this.activity = activity;
	}

	public void onLoginFailed() {
		Log.e("sdk", "onLogInFailed");
		userManager.onLoginFailed("Failed", customParams);
	}

	public void onUserInfo(UserInfo userInfo) {
		Log.e("sdk", "login onUserInfoRequest");
		DataLoader loader = SessionFactory.createSession(activity, "" + userInfo.ucId, userInfo.nickName, userInfo.sid);
		userManager.onLoginSuccess(loader, customParams);
	}
	
	
	public void onCancel() {
		userManager.onLoginFailed("Cancel", customParams);
	}

}
