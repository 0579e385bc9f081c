package com.juefengbase.bean;

/** Stand-in for the aggregator's pay order; the host fills it, the plug-in reads it. */
public class ChannelPayBean {
    private String cpOrderId;
    private String money;
    private String goodName;
    private String goodDesc;
    private String roleId;
    private String roleName;
    private String level;
    private String serviceId;
    private String serviceName;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getMoney() {
        return money;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getGoodDesc() {
        return goodDesc;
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

    public ChannelPayBean setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
        return this;
    }

    public ChannelPayBean setMoney(String money) {
        this.money = money;
        return this;
    }

    public ChannelPayBean setGoodName(String goodName) {
        this.goodName = goodName;
        return this;
    }

    public ChannelPayBean setGoodDesc(String goodDesc) {
        this.goodDesc = goodDesc;
        return this;
    }

    public ChannelPayBean setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public ChannelPayBean setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public ChannelPayBean setLevel(String level) {
        this.level = level;
        return this;
    }

    public ChannelPayBean setServiceId(String serviceId) {
        this.serviceId = serviceId;
        return this;
    }

    public ChannelPayBean setServiceName(String serviceName) {
        this.serviceName = serviceName;
        return this;
    }
}
