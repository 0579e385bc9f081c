package com.juefengbase.bean;

/** Stand-in for the aggregator's role report (type 1 create, 2 enter server, 3 level up, 4 quit); the host fills it. */
public class ChannelRoleInfo {
    private int type;
    private String roleId;
    private String roleName;
    private String level;
    private String serviceId;
    private String serviceName;

    public int getType() {
        return type;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getLevel() {
        return level;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public ChannelRoleInfo setType(int type) {
        this.type = type;
        return this;
    }

    public ChannelRoleInfo setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public ChannelRoleInfo setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public ChannelRoleInfo setLevel(String level) {
        this.level = level;
        return this;
    }

    public ChannelRoleInfo setServiceId(String serviceId) {
        this.serviceId = serviceId;
        return this;
    }

    public ChannelRoleInfo setServiceName(String serviceName) {
        this.serviceName = serviceName;
        return this;
    }
}
