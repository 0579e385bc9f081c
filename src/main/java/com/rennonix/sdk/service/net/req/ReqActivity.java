package com.rennonix.sdk.service.net.req;

import com.rennonix.sdk.entity.BaseRequset;

/**
 * A page of the activity list, or the activity id.
 */
public class ReqActivity extends BaseRequset {
    public String username;
    public String token;
    public String page;
    public String pageSize;
    /**
     * id is for the activity details, and page and pageSize for the list.
     */
    public String id;
}
