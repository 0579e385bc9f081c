package com.rennonix.sdk.bean.account;

import com.google.gson.annotations.SerializedName;

/**
 * Login config of the platform: which third-party logins are open (1 = open) and the WeChat app id.
 */
public class ConfigBean {
    @SerializedName("qq_login")
    public int qqLogin;
    @SerializedName("wx_login")
    public int wxLogin;
    /**
     * The field name is the JSON key, so renaming the field breaks parsing.
     */
    public String wx_apppid;

    /**
     * Only 1 counts as open; a missing key parses as 0, which means closed.
     */
    public boolean isOpenQqLogin() {
        return qqLogin == 1;
    }

    public boolean isOpenWxLogin() {
        return wxLogin == 1;
    }
}
