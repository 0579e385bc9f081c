package com.rennonix.sdk.listener;

/**
 * Listener slot of the WeChat login, which has no flow yet.
 */
public interface OnLoginWxListener {
}
