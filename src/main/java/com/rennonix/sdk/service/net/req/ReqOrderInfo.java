/*
 * Body naming one order; orderInfo, cancelOrder and payState all send it.
 */
package com.rennonix.sdk.service.net.req;

import com.rennonix.sdk.entity.BaseRequset;

public class ReqOrderInfo extends BaseRequset {
    public String username;
    public String token;
    public String type;
    public String orderId;
}
