package com.rennonix.sdk.service.net.req;

import com.rennonix.sdk.entity.BaseRequset;

/**
 * The user's platform-coin requests: the balance, the channels, a top-up of amount through paytype
 * for this account (accountType "1") or for the account toUsername ("2"), or a page of the
 * statement filtered by month and type.
 */
public class ReqCoin extends BaseRequset {
    public String username;
    public String token;
    public String paytype;
    public String amount;
    public String accountType;
    public String toUsername;
    /**
     * These filter the statement. paytype, amount, accountType and toUsername are used only for a
     * top-up.
     */
    public String page;
    public String pageSize;
    public String month;
    public String type;
}
