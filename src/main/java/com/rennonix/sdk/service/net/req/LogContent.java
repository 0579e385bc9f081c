/*
 * Text of the message that ReqErrorLog sends as its text object.
 */
package com.rennonix.sdk.service.net.req;

public class LogContent {
    public String content;
}
