package com.wancms.sdk.domain;

/** Stand-in for the wancms SDK init callback. */
public interface OnInstanceLinstener {
    void InstanceSuccess();
}
