/*
 * Reports whether a request succeeded; RequestSender passes a null reader on failure.
 */
package com.galbelor.qmcs.uc.api;

public interface ResponseCallback {

    void onComplete(boolean success, ResponseReader responseReader, String method);
}
