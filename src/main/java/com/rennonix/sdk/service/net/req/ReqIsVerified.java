/*
 * Body of the verifyInfo call, carrying only the session token.
 */
package com.rennonix.sdk.service.net.req;

import com.rennonix.sdk.entity.BaseRequset;

public class ReqIsVerified extends BaseRequset {
    public String token;
}
