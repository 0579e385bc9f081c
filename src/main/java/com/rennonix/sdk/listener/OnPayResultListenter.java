package com.rennonix.sdk.listener;

/**
 * Result of a payment: onSuccess(1, orderId); onError with 0 closed, -1 cancelled, -999 failed,
 * 1000 request failed.
 */
public interface OnPayResultListenter {
    /**
     * On success, code is 1 and msg carries the order id rather than a text.
     */
    void onSuccess(int code, String msg);

    void onError(int code, String msg);
}
