package com.rennonix.sdk.service.net.req;

import com.rennonix.sdk.entity.BaseRequset;

/** Login with a third-party account: its union id and type ("2" = QQ). */
public class ReqThirdLogin extends BaseRequset {
    /**
     * Sent to v2.User/thirdLogin, which answers a LoginEntity as a password login does.
     */
    public String unionid;
    public String type;
}
