/*
 * Reports how an exit request ended, with no details attached.
 */
package com.yy.sdk.listener;

/**
 * 退出回调
 *
 */

public interface OnExitCallback {
    public void success();
    public void fail();
}
