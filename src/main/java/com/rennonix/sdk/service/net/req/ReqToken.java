package com.rennonix.sdk.service.net.req;

import com.rennonix.sdk.entity.BaseRequset;

/** A request about the logged-in session. */
public class ReqToken extends BaseRequset {
    /**
     * Used for auto-login and logout; the token alone names the session.
     */
    public String token;
}
