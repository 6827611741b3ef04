/*
 * Writes the user's credentials, the request's app fields and three login parameters into one
 * payload, sends it through RequestSender with this object as the reply handler, and turns the
 * reply into a ResultCallback outcome. The callback field is set by login and read by onComplete,
 * so login must come before any reply; a second login replaces the first callback.
 */
package com.galbelor.qmcs.sdk;

import android.content.Context;

import com.galbelor.qmcs.uc.api.PayloadBuilder;
import com.galbelor.qmcs.uc.api.RequestParams;
import com.galbelor.qmcs.uc.api.RequestSender;
import com.galbelor.qmcs.uc.api.ResponseCallback;
import com.galbelor.qmcs.uc.api.ResponseReader;
import com.galbelor.qmcs.uc.api.ResultCallback;
import com.galbelor.qmcs.uc.api.ResultData;

import java.util.Map;

/**
 * Asks the order server for an order in the logged-in user's name. A reply with status 0 gives the
 * order id as the result's message; anything else fails.
 */
public final class LoginRequester implements ResponseCallback {
    private ResultCallback callback;

    public void login(Context context, ResultCallback callback, RequestParams params, String userId, String token, Map loginParams) {
        this.callback = callback;
        PayloadBuilder payload = new PayloadBuilder();
        // Each string gets a two-byte length prefix, and the order of these writes fixes the
        // payload layout.
        payload.writeString(userId, 2);
        payload.writeString(token, 2);
        payload.writeString(params.appId, 2);
        payload.writeInt(params.version);
        payload.writeString(params.token, 2);
        // cpId, gameId and serverId
        for (int key = 1; key <= 3; key++) {
            // The keys are boxed Integers 1 to 3, so a map keyed by strings such as "1" finds
            // nothing here.
            payload.writeString((String) loginParams.get(key), 2);
        }
        new RequestSender().sendRequest(context, payload, 2, 3, this);
    }

    @Override
    public void onComplete(boolean success, ResponseReader reader, String method) {
        // The && skips reading the status when the request failed, so a failed request never
        // touches the reader.
        if (success && reader.readInt() == 0) {
            ResultData result = new ResultData();
            result.message = reader.readString(2);
            callback.onSuccess(result);
        } else {
            callback.onFailure("order failed", null);
        }
    }
}
