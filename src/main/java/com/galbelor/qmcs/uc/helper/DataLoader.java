package com.galbelor.qmcs.uc.helper;

/**
 * The session of a logged-in user. LoginRequest fills userId with the account id, token with the
 * nickname and appId with the SDK session id.
 */
public class DataLoader {

    private final String osName;
    private final String userId;
    private final String token;
    private final String appId;

    public DataLoader(String osName, String deviceName, String userId, String token, String appId, String deviceId) {
        this.osName = osName;
        this.userId = userId;
        this.token = token;
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccountId() {
        return userId;
    }

    public String getUin() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return token;
    }

    public String getAppId() {
        return appId;
    }

    public String getSession() {
        return appId;
    }

    public String getSdkVersion() {
        return osName;
    }
}
