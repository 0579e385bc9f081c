package com.rennonix.sdk.listener;

/**
 * Answer of the exit dialog.
 */
public interface OnExitListener {
    void onSuccess();

    /**
     * Carries no code or message, unlike OnLoginListener.onError.
     */
    void onError();
}
