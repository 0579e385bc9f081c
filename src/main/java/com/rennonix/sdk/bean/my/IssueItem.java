package com.rennonix.sdk.bean.my;

/**
 * A common question of the customer service centre, with its answer as HTML.
 */
public class IssueItem {
    public int id;
    public String title;
    /**
     * This is HTML, so render it as HTML rather than as plain text.
     */
    public String answer;
}
