/*
 * Told by getVerifiedInfo how it ended: record, or code and message.
 */
package com.ql.sdk.listener;

/**
 * 获取防沉迷认证回调
 */
public interface OnVerifiedInfoCallback {
    void requestSucc(VerifiedInfoResult verifiedInfoResult);

    void requestFail(int code, String msg);
}
