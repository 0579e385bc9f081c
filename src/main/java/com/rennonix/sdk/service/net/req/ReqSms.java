package com.rennonix.sdk.service.net.req;

import com.rennonix.sdk.entity.BaseRequset;

/**
 * Sends an SMS code (phone, captcha answer and its random) or checks one (phone, code); type is
 * register, forget or bind. Unset fields are left out of the body.
 */
public class ReqSms extends BaseRequset {
    public String type;
    public String phone;
    /**
     * captcha and random travel together when sending; code is used only when checking.
     */
    public String captcha;
    public String random;
    public String code;
    /** The account the forgotten-password code is for. */
    public Integer uid;
    public String token;
}
