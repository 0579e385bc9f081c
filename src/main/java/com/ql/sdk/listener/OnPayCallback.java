/*
 * Told by pay how it ended; both outcomes carry code and message.
 */
package com.ql.sdk.listener;

/**
 * 支付回调
 */
public interface OnPayCallback {
    void paySuccess(int resultCode, String msg);

    void payError(int errorCode, String msg);
}
