package com.rennonix.sdk.bean.account;

/**
 * One account of the local login history (UserLoginInfoDao): the username and its DES-encoded
 * password.
 */
public class UserEntity {
    public String username;
    /**
     * Holds the encoded form, not the plain password.
     */
    public String password;
}
