package com.rennonix.sdk.listener;

/**
 * Outcome of a request with the data it brought.
 */
public interface OnInterfaceCalledData {
    /**
     * data is untyped, so the receiver casts it to the type its request returns.
     */
    void onCall(boolean isSuccess, Object data);
}
