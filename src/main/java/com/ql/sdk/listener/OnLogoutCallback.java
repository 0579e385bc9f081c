/*
 * Registered through setUserLogoutCallback; onSuccess carries no data.
 */
package com.ql.sdk.listener;

/**
 * 注销回调
 */
public interface OnLogoutCallback {
    void onSuccess();
}
