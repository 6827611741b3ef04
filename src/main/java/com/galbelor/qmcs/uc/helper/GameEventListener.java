/*
 * Told how an SDK login ended: the session, or a reason.
 */
package com.galbelor.qmcs.uc.helper;

public interface GameEventListener {

    void onLoginSuccess(DataLoader loader, Object extra);

    void onLoginFailed(String reason, Object extra);
}
