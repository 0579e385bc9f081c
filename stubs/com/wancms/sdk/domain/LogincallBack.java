package com.wancms.sdk.domain;

/** Stand-in for the wancms SDK result bean LogincallBack. */
public class LogincallBack {
    public String username;
    public long logintime;
}
