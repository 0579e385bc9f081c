/*
 * Delivers either a VerifiedInfoResult or an error code with a message.
 */
package com.yy.sdk.listener;

/**
 * 获取防沉迷认证回调接口
 */
public interface OnVerifiedInfoCallback {
    public void requestSucc(VerifiedInfoResult verifiedInfoResult);
    public void requestFail(int code, String msg);
}
