/*
 * Gives the payment outcome; YIYOUSDK passes 1 as resultCode and the SDK's own error code.
 */
package com.yy.sdk.listener;

public interface OnPayCallback {

    void paySuccess(int resultCode, String msg);

    void payError(int errorCode, String msg);

}
