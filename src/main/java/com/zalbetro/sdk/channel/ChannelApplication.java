/*
 * Application class that, after the base setup, initializes the channel SDK manager and then the
 * log uploader.
 */
package com.zalbetro.sdk.channel;

import com.rennonix.sdk.LogUpload;
import com.rennonix.sdk.QLApplication;
import com.ql.sdk.QILINSDKManager;

public class ChannelApplication  extends QLApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        QILINSDKManager.init(this);
        QILINSDKManager.getInstance().initApplication(this);
        LogUpload.getInstance().init(this);
    }
}
