package com.rennonix.sdk.bean;

/**
 * The DingTalk robot's answer: errcode 0 is success.
 */
public class LogResponse extends BaseResponse<Object> {
    /**
     * This answer reports success through errcode rather than through code being 1.
     */
    public int errcode;
    public String errmsg;
}
