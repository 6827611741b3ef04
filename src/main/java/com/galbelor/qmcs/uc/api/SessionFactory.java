package com.galbelor.qmcs.uc.api;

import android.content.Context;

import com.galbelor.qmcs.uc.helper.DataLoader;
import com.galbelor.qmcs.sdk.SessionManager;
import com.galbelor.qmcs.uc.util.DeviceUtil;

/**
 * 创建session 类
 */
public class SessionFactory {

    /**
     * context is unused. Device fields come from DeviceUtil; userId, nickname and sessionId come from the
     * arguments.
     */
    public static DataLoader createSession(Context context, String userId, String nickname, String sessionId) {
        SessionManager.getInstance();
        return new DataLoader(
                DeviceUtil.getOsName(),
                DeviceUtil.getDeviceName(),
                userId,
                nickname,
                sessionId,
                DeviceUtil.getDeviceId());
    }

}
