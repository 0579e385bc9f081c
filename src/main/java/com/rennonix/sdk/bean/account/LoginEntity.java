package com.rennonix.sdk.bean.account;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a login or a registration: the session token and the account's state.
 */
public class LoginEntity {
    public String token;
    public String username;
    @SerializedName("sub_username")
    public String subUsername;
    /** When the token runs out (unix seconds). */
    @SerializedName("offline_time")
    public long offlineTime;
    /** 1 when a phone is bound to the account. */
    @SerializedName("is_bind_mobile")
    public int isBindMobile;
    /** 1 when the account's real name is certified. */
    @SerializedName("is_verified")
    public int isVerified;
}
