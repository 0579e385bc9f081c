package com.ql.sdk.listener;

/**
 * 角色信息上传回调; the same callback as the core's, so it is handed to the core as it is.
 */
public interface OnUploadCallback extends com.yy.sdk.listener.OnUploadCallback {
}
