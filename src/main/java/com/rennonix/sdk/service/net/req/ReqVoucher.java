package com.rennonix.sdk.service.net.req;

import com.rennonix.sdk.entity.BaseRequset;

/**
 * The user's voucher requests: a page of the voucher center or of the held vouchers (type "1"
 * unused, "2" used, "3" expired), receiving the voucher voucherId, or converting a code.
 */
public class ReqVoucher extends BaseRequset {
    public String username;
    public String token;
    public String page;
    public String pageSize;
    public String type;
    public String voucherId;
    /**
     * code is only for convert and voucherId only for receive; page fields are only for the lists.
     */
    public String code;
}
