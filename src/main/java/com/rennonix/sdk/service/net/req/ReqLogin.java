package com.rennonix.sdk.service.net.req;

import com.rennonix.sdk.entity.BaseRequset;

/** Login by password, and registration by username. */
public class ReqLogin extends BaseRequset {
    /**
     * The same request goes to both v2.User/login and v2.User/register.
     */
    public String username;
    public String password;
}
