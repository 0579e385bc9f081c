package com.rennonix.sdk.bean.my;

import com.rennonix.sdk.entity.CustomerService;
import com.rennonix.sdk.entity.UserInfo;

import java.util.List;

/**
 * The logged-in user's details for the my-centre pages and the bind-phone page (keys as in
 * entity.UserInfo: the field names).
 */
public class UserInfoBean {
    public UserInfo userInfo;
    /** Official site. */
    public String url;
    /**
     * Parsed as an int, so it is 0 when the key is absent.
     */
    public int systemMessageCount;
    public List<CustomerService> customerService;
    /** 1 when a phone is bound to the account. */
    public int isBindMobile;

    /**
     * Only 1 counts as bound; a missing key parses as 0, which is not bound.
     */
    public boolean isBindMobile() {
        return isBindMobile == 1;
    }
}
