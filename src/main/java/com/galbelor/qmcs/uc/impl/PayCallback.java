package com.galbelor.qmcs.uc.impl;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.info.OrderInfo;

/**
 * UC支付结果通知接口
 * 
 */
final class PayCallback implements UCCallbackListener {

	private SdkManager manager;

	PayCallback(SdkManager manager) {
		this.manager = manager;
	}

	/**
	 * 支付结果回调
	 * 
	 * @param statusCode
	 *            支付结果状态码, 0:支付成功
	 * @param orderInfo
	 *            参数类型为{@link cn.uc.gamesdk.info.OrderInfo}, 支付成功时返回订单数据
	 */
	@Override
	public final void callback(int statusCode, Object orderInfo) {
		OrderInfo info = (OrderInfo) orderInfo;
		// A success status with order data delivers the order; any other answer ends the pay
		// round as a failed order does.
		if (statusCode == 0 && info != null) {
			String str = info.getOrderId();
			float amount = info.getOrderAmount();
			int payway = info.getPayWay();
			String name = info.getPayWayName();
			// Order id, amount, pay way and pay way name are printed comma-separated to stdout.
			System.out.print(new StringBuilder(String.valueOf(str)).append(",").append(amount).append(",").append(payway).append(",").append(name).toString());
			/* 支付成功 */
			manager.paymentRequest.clientInfo.onStageLoad("success");
		} else {
			manager.paymentRequest.clientInfo.onStageResume("failure");
		}
	}
}
