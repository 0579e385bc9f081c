package com.yy.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.yy.sdk.impl.YIYOUSDKImpl;
import com.yy.sdk.utils.MLog;

/**
 * Entry point of the YIYOU SDK for games. init picks the implementation that manifest meta-data
 * YY_SDK names (com.yy.sdk.&lt;name&gt;.YIYOUSDK, "feng" by default); until init runs,
 * getInstance gives the default one.
 */
public class YIYOUSDKManager {
    private static YIYOUSDKImpl instance;

    public static synchronized void init(Context context) {
        // This replaces any instance that getInstance made earlier without reading the manifest.
        instance = (YIYOUSDKImpl) implementation(context, "YY_SDK", "com.yy.sdk.%s.YIYOUSDK", "feng");
    }

    public static synchronized YIYOUSDKImpl getInstance() {
        if (instance == null) {
            // Without a context the meta-data cannot be read, so this is always the default
            // implementation.
            instance = (YIYOUSDKImpl) implementation(null, "YY_SDK", "com.yy.sdk.%s.YIYOUSDK", "feng");
        }
        return instance;
    }

    /**
     * Creates the class that the meta-data key names, as PresenterManager creates presenters; a
     * missing name or class gives the default implementation.
     */
    public static Object implementation(Context context, String metaDataKey, String classFormat, String defaultName) {
        String name = null;
        if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                name = info.metaData == null ? null : info.metaData.getString(metaDataKey);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // e.g. meta-data "abc" gives com.yy.sdk.abc.YIYOUSDK.
        String className = String.format(classFormat, name == null ? defaultName : name);
        MLog.msg(Log.INFO, "SDK Plugin: " + className);
        try {
            // The class needs an accessible no-argument constructor.
            return Class.forName(className).newInstance();
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            // The default itself failed, so there is nothing to fall back to.
            if (name == null) {
                throw new IllegalStateException(e);
            }
            MLog.msg(Log.INFO, "SDK Plugin: " + e + ", " + defaultName + " is used");
            // Retried with no context, so the name is null and a second failure throws instead of
            // recursing again.
            return implementation(null, metaDataKey, classFormat, defaultName);
        }
    }
}
