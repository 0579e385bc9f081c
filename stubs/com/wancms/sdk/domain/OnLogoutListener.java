package com.wancms.sdk.domain;

/** Stand-in for the wancms SDK logout callback. */
public interface OnLogoutListener {
    void logoutSuccess(LogoutcallBack callback);

    void logoutError(LogoutErrorMsg error);
}
