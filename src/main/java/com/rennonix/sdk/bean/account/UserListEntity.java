package com.rennonix.sdk.bean.account;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The accounts bound to a phone number.
 */
public class UserListEntity {
    @SerializedName("user_entity")
    public List<UserNumberEntity> userEntity;
}
