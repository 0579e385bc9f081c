package com.rennonix.sdk.service.net.req;

import com.rennonix.sdk.entity.BaseRequset;

/**
 * The start-up report: the device the game runs on.
 */
public class ReqAppInfo extends BaseRequset {
    /**
     * Sent to v2.Game/startup through submitAppInfo.
     */
    public String phoneBrand;
    public String phoneModel;
    public String osVersion;
}
