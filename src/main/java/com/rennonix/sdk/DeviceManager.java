/*
 * On first creation, fills static fields with a device id and, from the app's manifest meta-data,
 * the app id, game id, app key and agent id. It also sets the API and DingTalk base URLs in
 * Constants. This happens only in the constructor, so later getInstance calls ignore their Context
 * and never refresh the values. getChannel opens the installed APK as a zip on every call.
 */
package com.rennonix.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.rennonix.sdk.util.Constants;
import com.rennonix.sdk.util.MgLog;
import com.rennonix.sdk.util.Util;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 获取IMEI唯一标识
 *
 *
 */
@SuppressWarnings("All")
public class DeviceManager {
    private static final String KEY = "wl";
    private static final String KEY_USERNAME = "wl_username";
    private static final String KEY_TOKEN = "wl_token";
    private static final String KEY_ISAUTO = "wl_isAuto_login";

    public static String appid;
    public static String gameid;
    public static String imeil;
    public static String appKey;
    /**
     * Stays 100 only when there is no meta-data or the channel is not a number.
     */
    public static int agentid = 100;

    private static DeviceManager mManager;

    private DeviceManager(Context context) {
        init(context);
    }

    public static DeviceManager getInstance(Context context) {
        if (mManager == null) {
            synchronized (DeviceManager.class) {
                if (mManager == null) {
                    mManager = new DeviceManager(context);
                }
            }
        }
        return mManager;
    }

    private void init(Context context) {

        getGameAndAppId(context);

    }

    private void getGameAndAppId(Context context) {
        PackageManager pm = context.getPackageManager();
        imeil = getImei(context);
        try {
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            // Without meta-data the id fields stay null, the URLs are left unchanged and agentid
            // stays 100; imeil is already set.
            if (bundle == null) {
                return;
            }
            // Bundle.getInt returns 0 for a missing key, so an absent YY_APPID or YY_GAMEID
            // becomes "0".
            appid = bundle.getInt("YY_APPID") + "";
            gameid = bundle.getInt("YY_GAMEID") + "";
            // agent is never empty (at least "0"), so when the channel is empty agentid becomes
            // the YY_AGENT value, or 0 if that key is missing.
            String agent = String.valueOf(bundle.getInt("YY_AGENT"));
            appKey = bundle.getString("YY_APPKEY");
            // getString returns null for a missing key, so these URLs are then overwritten with
            // null.
            Constants.API_BASE_URL = bundle.getString("YY_BASE_URL");
            Constants.DINGDING_BASE_URL = bundle.getString("YY_DINGDING_URL");
            String channel = getChannel(context);
            MgLog.msg("channel = " + channel);
            try {
                // A non-numeric channel makes parseInt throw; the catch keeps agentid as it was,
                // and YY_AGENT is not tried.
                if (channel != null && !"".equals(channel)) {
                    agentid = Integer.parseInt(channel);
                    MgLog.msg("不为空");
                } else if (!TextUtils.isEmpty(agent)) {
                    agentid = Integer.parseInt(agent);
                }
                MgLog.msg("agentid =" + agentid);
            } catch (NumberFormatException e) {
            }


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    public String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            imeil = Util.getUniquePsuedoID();
        } catch (Exception e) {

        }
        return imeil;
    }

    /**
     * Returns the text between the first and second underscore of the first APK entry starting
     * with "META-INF/gamechannel". For example, "META-INF/gamechannel_1234" gives "1234" and
     * "META-INF/gamechannel_12_x" gives "12". No such entry, or a read error, gives "".
     */
    public String getChannel(Context context) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        String channelFile = "";
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                //判断当前的Entry是否为渠道文件:
                if (entryName.startsWith("META-INF/gamechannel")) {
                    //如果找到，则记录entryName：
                    channelFile = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String[] arr = channelFile.split("_");
        if (arr == null || arr.length < 2) {
            return "";
        }
        return arr[1];
    }

}
