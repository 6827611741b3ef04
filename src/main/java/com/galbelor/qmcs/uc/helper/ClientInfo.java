package com.galbelor.qmcs.uc.helper;

/**
 * Told how a payment ended: load when paid, resume when it failed.
 */
public interface ClientInfo {

    void onStageLoad(String stage);

    void onStageIdle(String stage);

    void onStageResume(String stage);
}
