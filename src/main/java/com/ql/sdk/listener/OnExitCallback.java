/*
 * Told by exit how it ended: success or fail.
 */
package com.ql.sdk.listener;

/**
 * 退出回调
 */
public interface OnExitCallback {
    void success();

    void fail();
}
