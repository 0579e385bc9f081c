package com.rennonix.sdk.bean.account;

import java.util.List;

/**
 * The accounts bound to a phone number.
 */
public class UserListEntity {
    /**
     * Null when the key is absent, because Gson leaves unset fields null.
     */
    public List<UserNumberEntity> userEntity;
}
