/*
 * Writes the reported user id, token and nickname as strings with two-byte length prefixes, sends
 * them through RequestSender with the application context that DeviceUtil keeps, and serves as its
 * own reply handler, which only logs whether the request succeeded.
 */
package com.galbelor.qmcs.sdk;

import com.galbelor.qmcs.uc.api.PayloadBuilder;
import com.galbelor.qmcs.uc.api.RequestSender;
import com.galbelor.qmcs.uc.api.ResponseCallback;
import com.galbelor.qmcs.uc.api.ResponseReader;
import com.galbelor.qmcs.uc.client.ReportInfo;
import com.galbelor.qmcs.uc.util.DeviceUtil;
import com.galbelor.qmcs.uc.util.StringUtil;

/**
 * Reports a login to the order server; the outcome is only logged.
 */
final class ReportTask implements ResponseCallback {

    void send(ReportInfo info) {
        PayloadBuilder payload = new PayloadBuilder();
        payload.writeString(info.userId, 2);
        payload.writeString(info.token, 2);
        payload.writeString(info.nickname, 2);
        // DeviceUtil.init must have run first, or getContext returns null.
        new RequestSender().sendRequest(DeviceUtil.getContext(), payload, 4, 5, this);
    }

    @Override
    public void onComplete(boolean success, ResponseReader reader, String method) {
        StringUtil.log("sdk", "report " + success);
    }
}
