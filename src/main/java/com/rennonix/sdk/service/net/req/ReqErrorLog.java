package com.rennonix.sdk.service.net.req;

/**
 * A DingTalk robot text message.
 */
public class ReqErrorLog {
    /**
     * "text" is the message type whose content is read from text.
     */
    public String msgtype = "text";
    public LogContent text;
}
