/*
 * Mutable holder for the values a request carries; the constructor sets every field except
 * sandbox, which stays false until assigned.
 */
package com.galbelor.qmcs.uc.api;

import com.galbelor.qmcs.uc.helper.ClientInfo;

public class RequestParams {

    public String appId;
    public int version;
    public int type;
    public boolean sandbox;
    public String userId;
    public String token;
    public ClientInfo clientInfo;

    public RequestParams(String appId, int version, int type, String userId, String token, ClientInfo clientInfo) {
        this.appId = appId;
        this.version = version;
        this.type = type;
        this.userId = userId;
        this.token = token;
        this.clientInfo = clientInfo;
    }
}
