package com.rennonix.sdk.service.net.req;

import com.rennonix.sdk.entity.BaseRequset;

/**
 * The user's gift requests: a page of the gift center or of the received gifts (type "1" valid,
 * "2" expired), or receiving the gift giftId.
 */
public class ReqGift extends BaseRequset {
    public String username;
    public String token;
    public String page;
    public String pageSize;
    public String type;
    /**
     * giftId is only for receiving; page, pageSize and type are only for the lists.
     */
    public String giftId;
}
