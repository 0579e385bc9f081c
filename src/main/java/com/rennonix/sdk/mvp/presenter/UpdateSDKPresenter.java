/*
 * Holds the SDK version number and name as constants, adding no behavior.
 */
package com.rennonix.sdk.mvp.presenter;

import com.rennonix.sdk.mvp.BasePresenter;

public class UpdateSDKPresenter extends BasePresenter {

    public static final int SDK_VERSION = 17;
    public static final String SDK_VERSION_NAME = "v3.2.1";

}
