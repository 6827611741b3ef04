/*
 * Success delivers a ResultData; failure delivers a message and a possibly null exception.
 */
package com.galbelor.qmcs.uc.api;

public interface ResultCallback {

    void onSuccess(ResultData result);

    void onFailure(String message, Exception exception);
}
