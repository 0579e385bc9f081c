package com.wancms.sdk.domain;

/** Stand-in for the wancms SDK result bean LogoutErrorMsg (no members read). */
public class LogoutErrorMsg {
}
