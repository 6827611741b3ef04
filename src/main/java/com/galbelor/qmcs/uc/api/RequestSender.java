/*
 * Sends one payload to the server. The payload bytes go into a request message queued behind a
 * device-info message, and the combined encoding is encrypted with the device key. An HTTP request
 * carrying that body is then submitted through a TaskListener that holds the callback and the
 * expected reply type. A failure at any of these steps is reported synchronously as
 * onComplete(false, null, ""), and so is a null result from submit.
 */
package com.galbelor.qmcs.uc.api;

import android.content.Context;

import com.galbelor.qmcs.uc.http.HttpRequest;
import com.galbelor.qmcs.uc.protocol.DeviceInfoMessage;
import com.galbelor.qmcs.uc.protocol.MessageEncoder;
import com.galbelor.qmcs.uc.protocol.RequestMessage;
import com.galbelor.qmcs.sdk.TaskListener;
import com.galbelor.qmcs.uc.util.ByteWriter;
import com.galbelor.qmcs.uc.util.CipherUtil;
import com.galbelor.qmcs.uc.util.DeviceUtil;

/**
 * 请求发送类
 */
public class RequestSender {

    public void sendRequest(Context context, PayloadBuilder payloadBuilder, int requestType, int replyType, ResponseCallback callback) {
        TaskListener client = new TaskListener();
        // 创建数据并设置
        ByteWriter envelope = new ByteWriter();
        envelope.writeBytes(payloadBuilder.toBytes());
        try {
            // 设置回调
            client.callback = callback;
            client.replyType = replyType;

            MessageEncoder messageEncoder = new MessageEncoder();
            messageEncoder.addMessage(new DeviceInfoMessage());
            messageEncoder.addMessage(new RequestMessage(requestType, envelope));
            byte[] encrypt = CipherUtil
                    .encrypt(messageEncoder.encode(), 7, DeviceUtil.getDeviceKey());
            HttpRequest request = new HttpRequest(new String(UrlConstants.endpointBytes), client.cache, client, DeviceUtil.getAppKey());
            request.setParam(HttpRequest.BODY_KEY, encrypt);

            // Only a non-null submit result returns early; a null result or any exception above
            // falls through to the failure call below.
            if (client.store.submit(request, true) != null) {
                return;
            }
        } catch (Exception e) {
        }
        callback.onComplete(false, null, "");
    }
}
