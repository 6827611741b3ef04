package com.galbelor.qmcs.uc.helper;

import android.app.Activity;

/**
 * The SDK calls the game makes for sign-in, payment and role data, handed on to the bridge.
 */
public class SdkBridge {

    public static void login(Activity activity, String data) {
        com.galbelor.qmcs.sdk.SdkBridge.getInstance().login(activity, data);
    }

    public static void logout(Activity activity, String data) {
        com.galbelor.qmcs.sdk.SdkBridge.getInstance().switchAccount(activity, data);
    }

    /**
     * Pays price (in fen) for the item: the order is made on the server, then paid through the
     * SDK; the outcome reaches callback.
     */
    public static void pay(Activity activity, int price, String label, int count, String orderInfo, String notifyUrl,
            ClientInfo callback) {
        com.galbelor.qmcs.sdk.SdkBridge.getInstance().upload(activity, price, label, count, orderInfo, notifyUrl, callback);
    }

    public static void reportLogin(Activity activity, String roleId, String roleName, String roleLevel, String zoneId,
            String zoneName) {
        com.galbelor.qmcs.sdk.SdkBridge.getInstance().report(activity, roleId, roleName, roleLevel, zoneId, zoneName);
    }
}
