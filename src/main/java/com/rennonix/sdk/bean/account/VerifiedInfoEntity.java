package com.rennonix.sdk.bean.account;

/**
 * The real-name record of the logged-in user.
 */
public class VerifiedInfoEntity {
    public String age;
    public String birthday;
    public String idcard;
    public String sex;
    /**
     * All fields are text, so is_verified has to be compared as a string.
     */
    public String is_verified;
    public String realname;
}
