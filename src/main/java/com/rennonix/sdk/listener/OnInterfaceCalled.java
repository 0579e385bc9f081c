package com.rennonix.sdk.listener;

/**
 * Outcome of a request.
 */
public interface OnInterfaceCalled {
    /**
     * No message is passed here; BasePresenter's observer toasts it before calling back.
     */
    void onCall(boolean isSuccess);
}
