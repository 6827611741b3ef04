/*
 * Provides the game's user actions. login registers a LoginRequest, replacing any earlier one. It
 * starts the SDK login at once if initialization has finished, and otherwise sets loginPending for
 * InitCallback to start it. onLoginSuccess and onLoginFailed forward results to the game's
 * listener, and logout asks the SDK to sign out.
 */
package com.galbelor.qmcs.uc.impl;

import android.app.Activity;
import android.util.Log;

import com.galbelor.qmcs.uc.api.ActivityHandler;
import com.galbelor.qmcs.uc.helper.DataLoader;
import com.galbelor.qmcs.uc.helper.GameEventListener;

/**
 * User manager implementation
 * 
 */
public final class UserManagerImpl implements ActivityHandler, GameEventListener {
	/**
	 * Game listener set by setUserListener; login results are dropped while it is null.
	 */
	private GameEventListener listener;

	@Override
	public final void setUserListener(Activity activity, GameEventListener loginListener) {
		Log.e("sdk", "UserManagerImpl setUserListener ");
		this.listener = loginListener;
	}

	@Override
	public final void login(Activity activity, Object customParams) {
		// getInstance is null before LifecycleImpl.onCreate and after onDestroy, so login must
		// come between them.
		SdkManager.getInstance().addLoginListener(new LoginRequest(this, customParams, activity));
		if (SdkManager.getInstance().sdkInitialized) {
			SdkManager.getInstance().login(activity);
		} else {
			SdkManager.getInstance().loginPending = true;
		}

	}

	@Override
	public final void onLoginSuccess(DataLoader loader, Object customParams) {
		Log.e("sdk", "UserManagerImpl onLoginSuccess ");
		if (listener != null) {
			Log.e("sdk", "loginListener.onLoginSuccess(user, customParams); ");
			listener.onLoginSuccess(loader, customParams);
		}

	}

	@Override
	public final void onLoginFailed(String reason, Object customParams) {
		if (listener != null)
			listener.onLoginFailed(reason, customParams);

	}

	@Override
	public final void logout(Activity activity, Object customParams) {
		SdkManager.getInstance();
		SdkManager.logout();
	}
}
