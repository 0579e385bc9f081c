package com.wancms.sdk.domain;

/** Stand-in for the wancms SDK result bean LogoutcallBack (no members read). */
public class LogoutcallBack {
}
