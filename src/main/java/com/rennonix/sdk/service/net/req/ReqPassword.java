package com.rennonix.sdk.service.net.req;

import com.rennonix.sdk.entity.BaseRequset;

/**
 * Registers by phone (phone, code, password) or resets a forgotten password (phone, code, uid,
 * password, repassword), proved by the SMS code.
 */
public class ReqPassword extends BaseRequset {
    public String phone;
    public String code;
    /**
     * uid is an Integer, so it stays null when registering by phone.
     */
    public Integer uid;
    public String password;
    public String repassword;
}
