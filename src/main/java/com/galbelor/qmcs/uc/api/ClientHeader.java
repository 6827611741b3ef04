package com.galbelor.qmcs.uc.api;

/**
 * One header sent in a login message.
 */
public class ClientHeader {

    public String name;
    public String value;
    public String extra;
}
