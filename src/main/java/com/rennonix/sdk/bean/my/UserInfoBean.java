package com.rennonix.sdk.bean.my;

import com.google.gson.annotations.SerializedName;
import com.rennonix.sdk.entity.CustomerService;
import com.rennonix.sdk.entity.UserInfo;

import java.util.List;

/**
 * The logged-in user's details for the my-centre pages and the bind-phone page.
 */
public class UserInfoBean {
    @SerializedName("user_info")
    public UserInfo userInfo;
    /** Official site. */
    public String url;
    @SerializedName("system_message_count")
    public int systemMessageCount;
    @SerializedName("customer_service")
    public List<CustomerService> customerService;
    /** 1 when a phone is bound to the account. */
    @SerializedName("is_bind_mobile")
    public int isBindMobile;

    public boolean isBindMobile() {
        return isBindMobile == 1;
    }
}
