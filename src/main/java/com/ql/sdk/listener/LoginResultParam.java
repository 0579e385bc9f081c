package com.ql.sdk.listener;

/**
 * The login result handed to the game; the same as the YIYOU one.
 */
public class LoginResultParam extends com.yy.sdk.listener.LoginResultParam {
}
