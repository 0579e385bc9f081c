package com.rennonix.sdk.listener;

/**
 * Told when the user has logged out.
 */
public interface OnLogoutListener {
    /**
     * There is no failure callback; a logout is only ever reported as done.
     */
    void onSuccess();
}
