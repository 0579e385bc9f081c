/*
 * Gives the role-data upload outcome: success, or a code with a message.
 */
package com.yy.sdk.listener;

/**
 * 角色信息上传回调
 *
 */
public interface OnUploadCallback {
    public void upLoadSucced();
    public void upLoadFail(int code, String msg);
}
