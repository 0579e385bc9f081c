/*
 * Initialises the SDK statically, then through its singleton, before any activity is created.
 */
package com.velvolor.channel;

import android.app.Application;

import com.yy.sdk.YIYOUSDKManager;

public class TestApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        YIYOUSDKManager.init(this);
        YIYOUSDKManager.getInstance().initApplication(this);
    }
}
