/*
 * Result carrier holding one message string, filled by ResultMessage.toResult.
 */
package com.galbelor.qmcs.uc.api;

public class ResultData {

    public String message;
}
