package com.rennonix.sdk.listener;

/**
 * Result of the SDK login screen.
 */
public interface OnLoginListener {
    void onSuccess(LoginResult result);

    /**
     * Called instead of onSuccess, with a code and a message giving the reason.
     */
    void onError(int code, String msg);
}
