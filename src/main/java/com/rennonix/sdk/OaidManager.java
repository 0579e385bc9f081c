/*
 * Reads device advertising identifiers through MdidSdkHelper and stores the OAID in the shared
 * Constants.oaid. Both initOaid and initSdk return at once unless the asset lookup for "isOpen"
 * gives "true". initOaid loads the msaoaidsec native library and sets up the certificate, using a
 * PEM asset whose name comes from the pemName property. initSdk sets a 5 second timeout and starts
 * the identifier request. Results reach onSupportHandle, either through the listener callback or,
 * on the failure codes, as a newly built IdSupplierImpl.
 */
package com.rennonix.sdk;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.rennonix.sdk.util.Constants;
import com.rennonix.sdk.util.MgLog;
import com.yy.sdk.utils.FileUtil;
import com.yy.sdk.utils.MLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class OaidManager {

    private static OaidManager instance;
    private static final String TAG = "OaidManager";

    /**
     * Becomes true only when MdidSdkHelper.InitCert returns true. A thrown Error or a false return
     * leaves it false, so a later initOaid call tries the certificate step again.
     */
    private boolean isCertInit = false;


    private OaidManager() {
    }


    /**
     * Creates the single instance on first use. The main-thread check only logs, so a call from
     * another thread still gets the instance.
     */
    public static synchronized OaidManager getInstance() {
        MgLog.msg("实例化");
        if (Looper.myLooper() != Looper.getMainLooper()) { //判断是否在主线程调用
            MgLog.msg("实例化失败,未在主线程调用");
        }
        if (instance == null) {
            instance = new OaidManager();
        }
        return instance;
    }

    /**
     * oaid
     *
     * @param context
     */
    public void initOaid(Context context) {

        // TextUtils.equals is null-tolerant, so a null or any value other than "true" skips both
        // native loading and certificate setup.
        if(!TextUtils.equals(FileUtil.assetFileName(context, "isOpen"), "true")){
            return;
        }

        System.loadLibrary("msaoaidsec");
        initCert(context);

    }

    private void initCert(Context context) {
        if (!isCertInit) {
            try {
                // Passes the PEM text named by the pemName property. A missing property or file
                // makes the text "", and InitCert's return value alone decides isCertInit. Errors
                // thrown by the call are caught and printed, leaving the flag false.
                isCertInit = MdidSdkHelper.InitCert(context, loadPemFromAssetFile(context, assetFileName(context)));
            } catch (Error error) {
//      Call InitCert fail, cannot get certificate
                error.printStackTrace();
            }

            if (!isCertInit) {
                MgLog.msg("getDeviceIds: cert init failed");
            }
        }
    }


    /**
     * Opens yiyousdk_config.properties from assets and returns its pemName value. A missing file
     * or key yields "" rather than null. The try-with-resources block closes the stream on both
     * paths.
     */
    private String assetFileName(Context context) {
        String name = "";
        try (InputStream in = context.getAssets().open("yiyousdk_config.properties")) {
            Properties properties = new Properties();
            properties.load(in);
            name = properties.getProperty("pemName", "");
        } catch (IOException e) {
            e.printStackTrace();
            MLog.msg(Log.DEBUG, "get not pem name");
        }
        return name;
    }

    public void initSdk(Context context){

        // This is the same asset switch as initOaid. When it is off, no identifier request is made
        // and Constants.oaid is left as it was.
        if(!TextUtils.equals(FileUtil.assetFileName(context, "isOpen"), "true")){
            return;
        }

        try {
            //设置获取OAID超时时间为5秒
            MdidSdkHelper.setGlobalTimeout(5000L);
        } catch (Error error) {
//      Call setGlobalTimeout in Function initSdk fail
            error.printStackTrace();
        }

        // Stays 0 if InitSdk throws an Error. 0 matches no branch below, so it ends in the
        // unknown-code log.
        int result = 0;
        try {
            // The listener receives the supplier when identifiers are delivered and forwards it to
            // onSupportHandle, the same path the failure branches use.
            result = MdidSdkHelper.InitSdk(context, true, true, true, true, new IIdentifierListener() {
                @Override
                public void onSupport(IdSupplier idSupplier) {
                    Log.e(TAG, "oaid:" + idSupplier.getOAID());
                    onSupportHandle(idSupplier);
                }
            });
        } catch (Error error) {
//      Call InitSdk fail
            error.printStackTrace();
        }

        //result
        final IdSupplierImpl _supplier = new IdSupplierImpl();
        // Each code logged as a failure hands a newly constructed IdSupplierImpl to
        // onSupportHandle, so Constants.oaid is overwritten with whatever that object reports. The
        // async and sync success codes and unknown codes do not call it here; they rely on the
        // listener.
        if (result == 1008616) {

            MgLog.msg("cert not init or check not pass");
            onSupportHandle(_supplier);
        } else if (result == 1008612) {

            MgLog.msg("device not supported");
            onSupportHandle(_supplier);
        } else if (result == 1008613) {

            MgLog.msg("failed to load config file");
            onSupportHandle(_supplier);
        } else if (result == 1008611) {

            MgLog.msg("manufacturer not supported");
            onSupportHandle(_supplier);
        } else if (result == 1008614) {
//      用于异步获取OAID,SDK初始化以及返回成功
            Log.i(TAG, "result delay (async)");
        } else if (result == 1008615) {

            MgLog.msg("sdk call error");
            onSupportHandle(_supplier);
        } else if (result == 1008610) {
//      用于同步获取oaid返回成功
            Log.i(TAG, "result ok (sync)");
        } else {

            MgLog.msg("getDeviceIds: unknown code: " + result);
        }
    }


    /**
     * A null supplier is logged and leaves Constants.oaid unchanged. Otherwise all five values are
     * logged, but only the OAID is kept.
     */
    public void onSupportHandle(IdSupplier _supplier) {
        if (_supplier == null) {
            MgLog.msg("onSupport: supplier is null");
            return;
        }
        boolean isSupport = _supplier.isSupported();
        boolean isLimit = _supplier.isLimited();
        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();

        String result = "support: " + (isSupport ? "true" : "false") + "\n" +
                "limit: " + (isLimit ? "true" : "false") + "\n" +
                "OAID: " + oaid + "\n" +
                "VAID: " + vaid + "\n" +
                "AAID: " + aaid + "\n";

        MgLog.msg("onSupport: ids: \n" + result);

        Constants.oaid = oaid;
    }


    /**
     * 读取Asset目录下文件。
     * @return content
     */
    public String loadPemFromAssetFile(Context context, String assetsName){
        // Rejoins the lines with '\n', so the text always ends with a newline even if the file did
        // not. An empty or missing asset name makes open throw, and the method returns "".
        try {
            InputStream is = context.getAssets().open(assetsName);
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line = null;
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            MgLog.msg("证书字符串"+builder.toString());
            return builder.toString();
        } catch (IOException e) {
            MgLog.msg("loadPemFromAssetFile failed");
            return "";
        }

    }


}
