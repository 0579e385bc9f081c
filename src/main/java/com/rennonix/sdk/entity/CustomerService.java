package com.rennonix.sdk.entity;

/**
 * A customer service contact of the user info.
 */
public class CustomerService {
    /**
     * Each entry is one contact; all of its fields are text as the server sends them.
     */
    public String nickname;
    /** Working hours. */
    public String time;
    public String qq;
}
