package com.rennonix.sdk.service.net.req;

import com.rennonix.sdk.entity.BaseRequset;

/**
 * A game order: amount in yuan, the role and product, the chosen channel, and how much platform
 * coin (coin_amt), exclusive coin (ptb_amt) and which voucher (couponMemberId) pay part of it.
 */
public class ReqPay extends BaseRequset {
    public String token;
    public String phoneBrand;
    public String phoneModel;
    /**
     * A whole number of yuan as an int, unlike the string amounts elsewhere.
     */
    public int money;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String productname;
    public String serverId;
    public String attach;
    public String servername;
    public String paytype;
    public String coin_amt;
    /**
     * couponMemberId and ptb_amt are ints, so they are 0 when not set.
     */
    public int couponMemberId;
    public int ptb_amt;

    @Override
    public String toString() {
        // toString leaves out token, phone and role name and level, so a logged order carries no
        // session.
        return "ReqPay{money=" + money + ", paytype=" + paytype + ", coin_amt=" + coin_amt
                + ", ptb_amt=" + ptb_amt + ", couponMemberId=" + couponMemberId + ", roleId=" + roleId
                + ", serverId=" + serverId + ", productname=" + productname + ", attach=" + attach + "}";
    }
}
