package com.wancms.sdk.domain;

/** Stand-in for the wancms SDK result bean PaymentCallbackInfo. */
public class PaymentCallbackInfo {
    public String msg;
    public String money;
}
