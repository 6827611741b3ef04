package com.galbelor.qmcs.sdk;

import com.galbelor.qmcs.uc.helper.DataLoader;

/**
 * Holds the session of the user logged in through the SDK.
 */
public final class SessionManager {
    private static SessionManager instance;

    public DataLoader user;

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }
}
