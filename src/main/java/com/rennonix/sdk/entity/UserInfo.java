package com.rennonix.sdk.entity;

/**
 * Account details of the user info.
 */
public class UserInfo {
    /**
     * Every field is text, including isVisitor, which holds words to show rather than a flag.
     */
    public String mobile;
    public String realName;
    public String idCard;
    /** Real-name state as text to show. */
    public String isVisitor;
}
