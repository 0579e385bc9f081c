package com.rennonix.sdk.service.net.req;

import com.rennonix.sdk.entity.BaseRequset;

/**
 * A request of the logged-in user: user info (token only), phone binding (phone, code) or real
 * name (realname, idcard).
 */
public class ReqUser extends BaseRequset {
    /**
     * Which fields are set depends on the call; getUserInfo sets only token and the channel.
     */
    public String token;
    public String phone;
    public String code;
    public String realname;
    public String idcard;
}
