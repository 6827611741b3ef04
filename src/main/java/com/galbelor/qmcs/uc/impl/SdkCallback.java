/*
 * Receives the SDK login result. Code 0 shows the float button and sends the SDK sid with device
 * and game identifiers to the game server, and LoginResponseHandler handles the reply. Code -10
 * reruns initialization and fails every pending request. -600 cancels them unless code 0 already
 * arrived in this attempt.
 */
package com.galbelor.qmcs.uc.impl;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;

import java.util.Iterator;

import com.galbelor.qmcs.uc.api.DeviceInfo;
import com.galbelor.qmcs.uc.api.PayloadBuilder;
import com.galbelor.qmcs.uc.api.RequestSender;

final class SdkCallback implements UCCallbackListener {
	SdkManager sdkManager;
	
	SdkCallback(SdkManager sdkManager) {
		this.sdkManager = sdkManager;
	}
	
	@Override
	public final void callback(int code, Object msg) {
		if (code == 0) {
			String sid = UCGameSDK.defaultSDK().getSid();
			this.sdkManager.createFloatButton();
			this.sdkManager.showFloatButton();
			
			RequestSender requestSender = new RequestSender();
            PayloadBuilder payload = new PayloadBuilder();
            // Fields go out in this order: device id, device name, gameId, cpId, extraInfo,
            // serverId as a short, sid, then the fixed "1.2.3".
            payload.writeString(DeviceInfo.getDeviceId(sdkManager.activity), 2);
            payload.writeString(DeviceInfo.getDeviceName(sdkManager.activity), 2);
            payload.writeInt(GameConfig.getInstance().gameId);
            payload.writeInt(GameConfig.getInstance().cpId);
            payload.writeString(GameConfig.getInstance().extraInfo, 2);
            payload.writeShort(GameConfig.getInstance().serverId);
            payload.writeString(sid, 2);
            payload.writeString("1.2.3", 2);
			requestSender.sendRequest(sdkManager.activity, payload, 67, 68, new LoginResponseHandler(this, sid));
			
			Iterator listenerIterator = this.sdkManager.listeners.iterator(); // LoginRequest

			while (listenerIterator.hasNext()) {
				Object listener = listenerIterator.next();
			}
			// Set once the request is sent, before the server answers, so a later -600 in this
			// attempt no longer cancels.
			this.sdkManager.loginSucceeded = true;
		}

		if (code == -10) {
			this.sdkManager.initSdk();
			Iterator<LoginRequest> iterator = this.sdkManager.listeners.iterator();

			while (iterator.hasNext()) {
				iterator.next().onLoginFailed();
			}
		}

		if (code == -600 && !this.sdkManager.loginSucceeded) {
			Iterator cancelIterator = this.sdkManager.listeners.iterator();

			while (cancelIterator.hasNext()) {
				((LoginRequest) cancelIterator.next()).onCancel();
			}
		}

	}
	
}
