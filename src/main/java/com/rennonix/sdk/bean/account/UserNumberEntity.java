package com.rennonix.sdk.bean.account;

/**
 * One account bound to a phone number.
 */
public class UserNumberEntity {
    /**
     * Parsed as an int; a missing key leaves it at 0.
     */
    public int id;
    public String username;
}
