package com.galbelor.qmcs.uc.helper;

/**
 * The session of a logged-in user. LoginRequest fills userId with the account id, nickname with
 * the nickname and sessionId with the SDK session id.
 */
public class DataLoader {

    private final String osName;
    private final String userId;
    private final String nickname;
    private final String sessionId;

    public DataLoader(String osName, String deviceName, String userId, String nickname, String sessionId, String deviceId) {
        this.osName = osName;
        this.userId = userId;
        this.nickname = nickname;
        this.sessionId = sessionId;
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
        return nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAppId() {
        return sessionId;
    }

    public String getSession() {
        return sessionId;
    }

    public String getSdkVersion() {
        return osName;
    }
}
