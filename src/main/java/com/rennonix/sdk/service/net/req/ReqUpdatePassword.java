package com.rennonix.sdk.service.net.req;

import com.rennonix.sdk.entity.BaseRequset;

/**
 * Changes the logged-in user's password, proved by the old one.
 */
public class ReqUpdatePassword extends BaseRequset {
    public String token;
    /**
     * oldpassword proves the user; password and repassword carry the new one twice.
     */
    public String oldpassword;
    public String password;
    public String repassword;
}
