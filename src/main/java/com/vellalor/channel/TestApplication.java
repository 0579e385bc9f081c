/*
 * Runs when the process starts, before any activity: it calls the SDK's static init, then passes
 * the application to the manager's setup.
 */
package com.vellalor.channel;

import android.app.Application;

import com.ql.sdk.QILINSDKManager;

public class TestApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        QILINSDKManager.init(this);
        QILINSDKManager.getInstance().initApplication(this);
    }
}
