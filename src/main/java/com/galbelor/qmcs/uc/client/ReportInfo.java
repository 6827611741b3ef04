package com.galbelor.qmcs.uc.client;

/**
 * Who logged in, as reported after a login.
 */
public class ReportInfo {

    public final String userId;
    public final String token;
    public final String nickname;

    public ReportInfo(String userId, String token, String nickname) {
        this.userId = userId;
        this.token = token;
        this.nickname = nickname;
    }
}
