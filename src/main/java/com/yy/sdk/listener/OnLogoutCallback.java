package com.yy.sdk.listener;

/**
 * 注销回调
 *
 */
public interface OnLogoutCallback {
    // 注销成功
    public void onSuccess();
}
