package com.rennonix.sdk.bean;

/**
 * Envelope of every platform answer: code 1 is success, msg the server's text, time its clock.
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    public String time;
    /**
     * The payload, read as T; each request declares its own type.
     */
    public T data;
}
