package com.rennonix.sdk.bean;

/**
 * The notice shown on start: a title and HTML content.
 */
public class NotifyBean {
    public String title;
    /**
     * This is HTML, so it has to be rendered as HTML, not shown as plain text.
     */
    public String content;
}
