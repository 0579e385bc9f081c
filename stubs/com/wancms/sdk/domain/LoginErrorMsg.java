package com.wancms.sdk.domain;

/** Stand-in for the wancms SDK result bean LoginErrorMsg. */
public class LoginErrorMsg {
    public int code;
    public String msg;
}
