package com.ql.sdk;

import android.content.Context;

import com.ql.sdk.impl.QILINSDKImpl;
import com.yy.sdk.YIYOUSDKManager;

/**
 * Entry point of the QILIN SDK for games. init picks the implementation that manifest meta-data
 * QL_SDK names (com.ql.sdk.&lt;name&gt;.QILINSDK, "vellalor" by default); until init runs,
 * getInstance gives the default one.
 */
public class QILINSDKManager {
    private static QILINSDKImpl instance;

    public static synchronized void init(Context context) {
        // Reads the QL_SDK meta-data through the context, and replaces any instance getInstance
        // made earlier.
        instance = (QILINSDKImpl) YIYOUSDKManager.implementation(context, "QL_SDK", "com.ql.sdk.%s.QILINSDK", "vellalor");
    }

    public static synchronized QILINSDKImpl getInstance() {
        if (instance == null) {
            // Built lazily for callers that come before init; a later init replaces it.
            instance = (QILINSDKImpl) YIYOUSDKManager.implementation(null, "QL_SDK", "com.ql.sdk.%s.QILINSDK", "vellalor");
        }
        return instance;
    }
}
