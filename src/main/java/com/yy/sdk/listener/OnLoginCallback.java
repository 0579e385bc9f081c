/*
 * Gives the login outcome: a parsed result, or a code with a message.
 */
package com.yy.sdk.listener;

/**
 * 登录回调
 *
 */
public interface OnLoginCallback {
    public void onLoginSuccess(LoginResultParam token);
    public void onLoginFailure(int code, String msg);
}
