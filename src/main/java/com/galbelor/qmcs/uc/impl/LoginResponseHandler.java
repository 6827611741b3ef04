/*
 * Handles the game server's reply to the verification request SdkCallback sends after an SDK
 * login, and passes the outcome to every LoginRequest in SdkManager.listeners. The session id is
 * the SDK sid captured when the request was sent, not a value read from the reply.
 */
package com.galbelor.qmcs.uc.impl;

import android.util.Log;

import java.util.Iterator;

import com.galbelor.qmcs.uc.api.ResponseCallback;
import com.galbelor.qmcs.uc.api.ResponseReader;

final class LoginResponseHandler implements ResponseCallback {
	private SdkCallback parent;
	private final String sessionId;

	LoginResponseHandler(SdkCallback parent, String sessionId) {
		this.parent = parent;
		this.sessionId = sessionId;
	}

	@Override
	public final void onComplete(boolean result, ResponseReader reader, String msg) {
		if (result) {
			// Fields are read in order: ucId, nickName, then state. State 1 passes the user info;
			// other states and failed requests fail every pending login request.
			String ucId = reader.readString(2);
			String nickName = reader.readString(2);
			int state = reader.readByte();
			Log.e("sdk", "state = " + state);
			if (state == 1) {
				UserInfo userInfo = new UserInfo();
				userInfo.ucId = ucId;
				Log.e("sdk", "ucId = " + ucId);
				userInfo.nickName = nickName;
				Log.e("sdk", "nickName = " + nickName);
				userInfo.sid = sessionId;
				Log.e("sdk", "sid received");

				LoginRequest request;
				// The update clause calls onUserInfo after next() has assigned request, so each
				// listener gets the same UserInfo once.
				for (Iterator<LoginRequest> iterator = this.parent.sdkManager.listeners.iterator(); iterator.hasNext(); request.onUserInfo(userInfo)) {
					request = iterator.next();
				}
				// Skips the failure loop below.
				return;
			}
		}
		Iterator<LoginRequest> iterator = this.parent.sdkManager.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().onLoginFailed();
		}

	}
}
