package com.rennonix.sdk.service.net.req;

import com.rennonix.sdk.entity.BaseRequset;

/**
 * The game's role report.
 */
public class ReqRoleInfo extends BaseRequset {
    public String token;
    public String serverid;
    public String servername;
    public String roleid;
    public String rolename;
    public String rolelevel;
    public String viplevel;
    public String rolebalance;
    public String partyname;
    /**
     * Every role field is a string, levels and balance included; only is_new_role is a number.
     */
    public String createtime;
    /** 1 when the role was just created, else 0. */
    public int is_new_role;
}
