/*
 * Body of getPayInfo: session token, amount, role and server of a payment.
 */
package com.rennonix.sdk.service.net.req;

import com.rennonix.sdk.entity.BaseRequset;

public class ReqPayInfo extends BaseRequset {
    public String token;
    public String money;
    public String roleId;
    public String serveId;
}
