/*
 * Abstract base for context actions that need the signed-in user: it reads the current user from
 * the SessionManager singleton and passes that user's id and token, with the params and map, to a
 * new LoginRequester.
 */
package com.galbelor.qmcs.uc.api;

import android.content.Context;

import com.galbelor.qmcs.uc.helper.DataLoader;
import com.galbelor.qmcs.sdk.LoginRequester;
import com.galbelor.qmcs.sdk.SessionManager;

import java.util.Map;

/**
 * 带会话信息的行为基类
 */
public abstract class BaseAction implements ContextAction {

    /**
     * 使用当前会话的用户信息发送请求
     */
    public void sendWithSession(Context context, RequestParams params, ResultCallback callback, Map paramMap) {
        LoginRequester loginRequester = new LoginRequester();

        DataLoader dataLoader = SessionManager.getInstance().user;
        // Without a session user no request is made, and the failure goes to the callback with a
        // null exception.
        if (dataLoader == null) {
            callback.onFailure("user id is null", null);
        } else {
            loginRequester.login(context, callback, params, dataLoader.getUserId(), dataLoader.getToken(), paramMap);
        }
    }

}
