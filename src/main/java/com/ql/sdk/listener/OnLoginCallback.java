/*
 * Told by login how it ended: result, or code and message.
 */
package com.ql.sdk.listener;

/**
 * 登录回调
 */
public interface OnLoginCallback {
    void onLoginSuccess(LoginResultParam result);

    void onLoginFailure(int code, String msg);
}
