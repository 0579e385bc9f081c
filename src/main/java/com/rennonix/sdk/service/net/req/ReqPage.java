package com.rennonix.sdk.service.net.req;

import com.rennonix.sdk.entity.BaseRequset;

/**
 * A request of the logged-in user for one page of a list.
 */
public class ReqPage extends BaseRequset {
    /**
     * This is the base of ReqMessage. ServicePresenter sends pageSize "10".
     */
    public String username;
    public String token;
    public String page;
    public String pageSize;
}
