/*
 * Handles payment for the game. perform keeps the request, forces sandbox off and passes it to the
 * inherited sendWithSession with itself as callback. onSuccess turns the reply into a UC
 * PaymentInfo for SdkManager.pay2, whose PayCallback reports through request.clientInfo.
 */
package com.galbelor.qmcs.uc.impl;

import android.content.Context;

import cn.uc.gamesdk.info.PaymentInfo;

import com.galbelor.qmcs.uc.api.BaseAction;
import com.galbelor.qmcs.uc.api.RequestParams;
import com.galbelor.qmcs.uc.api.ResultCallback;
import com.galbelor.qmcs.uc.api.ResultData;

/**
 * Payment handler implementation
 * 
 */
public final class PaymentImpl extends BaseAction implements ResultCallback {

	private RequestParams request;

	@Override
	public final void perform(Context context, RequestParams request) {
		// Both callbacks read this field, so they need perform to have run first.
		this.request = request;
		request.sandbox = false;
		GameConfig.getInstance();
		this.sendWithSession(context, request, this, GameConfig.getLoginParams());
	}

	@Override
	public final void onSuccess(ResultData result) {
		if (this.request.sandbox) {
			int type = this.request.type;
		}

		// result.message is reused as token, custom info and the game's transaction number.
		this.request.token = result.message;
		PaymentInfo paymentInfo = new PaymentInfo();
		paymentInfo.setCustomInfo(result.message);
		paymentInfo.setServerId(GameConfig.getInstance().serverId);
		// the notify url the game gives the pay (RequestParams.userId)
		paymentInfo.setNotifyUrl(this.request.userId);
		// perform set sandbox false, so the amount is version / 100; for example, 650 gives 6.5.
		if (this.request.sandbox) {
			paymentInfo.setAmount(this.request.version * this.request.type * 1.0F / 100.0F);
		} else {
			paymentInfo.setAmount(this.request.version * 1.0F / 100.0F);
		}

		paymentInfo.setTransactionNumCP(result.message);
		SdkManager.getInstance().pay2(paymentInfo, this.request);
	}

	@Override
	public final void onFailure(String message, Exception exception) {
		if (this.request.clientInfo != null)
			this.request.clientInfo.onStageResume(message);
	}
}
