package com.rennonix.sdk.service.net.req;

/**
 * The user's system messages: a page of them, the message id, or all of them marked read.
 */
public class ReqMessage extends ReqPage {
    /**
     * The message to open for details; it is unused for the list and for read-all.
     */
    public String id;
}
