package com.wancms.sdk.domain;

/** Stand-in for the wancms SDK login callback. */
public interface OnLoginListener {
    void loginSuccess(LogincallBack callback);

    void loginError(LoginErrorMsg error);
}
