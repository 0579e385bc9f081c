package com.rennonix.hongbao.bean.request;

/**
 * The game role reported to the red-packet server (sent as text, like every red-packet request).
 */
public class HBRoleInfo {
    /**
     * Field names match the body keys that uploadRoleInfo sends.
     */
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverId;
    public String serverName;
    public String createRoleTime;
}
