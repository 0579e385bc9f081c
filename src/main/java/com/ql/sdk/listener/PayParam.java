package com.ql.sdk.listener;

/**
 * 支付参数; the same fields as the core's, so it is handed to the core as it is.
 */
public class PayParam extends com.yy.sdk.listener.PayParam {
}
