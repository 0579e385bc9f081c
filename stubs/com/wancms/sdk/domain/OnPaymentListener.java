package com.wancms.sdk.domain;

/** Stand-in for the wancms SDK payment callback. */
public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo info);

    void paymentError(PaymentErrorMsg error);
}
