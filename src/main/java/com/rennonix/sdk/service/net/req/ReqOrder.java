package com.rennonix.sdk.service.net.req;

import com.rennonix.sdk.entity.BaseRequset;

/**
 * One page of the user's orders, filtered by type and month.
 */
public class ReqOrder extends BaseRequset {
    public String username;
    public String token;
    public String page;
    public String pageSize;
    /**
     * type and month filter v2.Order/list; page and pageSize are strings.
     */
    public String type;
    public String month;
}
