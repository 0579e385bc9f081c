package com.wancms.sdk.domain;

/** Stand-in for the wancms SDK result bean PaymentErrorMsg. */
public class PaymentErrorMsg {
    public int code;
    public String msg;
}
