package com.rennonix.sdk.service.net.req;

import com.rennonix.sdk.entity.BaseRequset;

/**
 * Moves the logged-in account to another phone: the code to the bound phone (captcha answer and
 * its random), that code checked (code), then the new phone bound (phone, its code).
 */
public class ReqRebindPhone extends BaseRequset {
    /**
     * All three steps carry the token; the other fields are set only by the step that needs them.
     */
    public String token;
    public String captcha;
    public String random;
    public String code;
    public String phone;
}
