package com.wancms.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.wancms.sdk.domain.LogincallBack;
import com.wancms.sdk.domain.OnInstanceLinstener;
import com.wancms.sdk.domain.OnLoginListener;
import com.wancms.sdk.domain.OnLogoutListener;
import com.wancms.sdk.domain.OnPaymentListener;
import com.wancms.sdk.domain.PaymentCallbackInfo;
import com.wancms.sdk.domain.PaymentErrorMsg;

/** Stand-in for the wancms game SDK: one local account, pay answers unpaid, no network. */
public class WancmsSDKManager {
    private static final String TAG = "WancmsSDK";
    private static WancmsSDKManager instance;
    private static boolean nextPayPaid;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String username;

    private WancmsSDKManager(Context context) {
        // Every login gets this one name, fixed per package (abs of a remainder below a million,
        // so at most six digits), where the real SDK returns the signed-in user's own.
        username = "wancms" + Math.abs(context.getPackageName().hashCode() % 1000000);
    }

    public static synchronized WancmsSDKManager getInstance(Context context, OnInstanceLinstener listener) {
        if (instance == null) {
            instance = new WancmsSDKManager(context);
        }
        instance.handler.post(listener::InstanceSuccess);
        return instance;
    }

    /** Test hook: the next showPay answers paid instead of unpaid. */
    public static synchronized void markNextPayPaid() {
        nextPayPaid = true;
    }

    public void showLogin(Context context, OnLoginListener listener) {
        LogincallBack account = new LogincallBack();
        account.username = username;
        account.logintime = System.currentTimeMillis() / 1000;
        handler.post(() -> listener.loginSuccess(account));
    }

    public void showPay(Context context, String roleId, String money, String serverId, String productName,
                        String productDesc, String attach, OnPaymentListener listener) {
        boolean paid;
        synchronized (WancmsSDKManager.class) {
            paid = nextPayPaid;
            nextPayPaid = false;
        }
        Log.i(TAG, "pay " + money + " " + productName + " attach=" + attach + " paid=" + paid);
        if (paid) {
            PaymentCallbackInfo info = new PaymentCallbackInfo();
            info.msg = "支付成功";
            info.money = money;
            handler.post(() -> listener.paymentSuccess(info));
        } else {
            PaymentErrorMsg error = new PaymentErrorMsg();
            error.code = -1;
            error.msg = "订单未支付";
            handler.post(() -> listener.paymentError(error));
        }
    }

    public void setRoleDate(Context context, String roleId, String roleName, String roleLevel, String serverId,
                            String serverName, String ext) {
        Log.i(TAG, "role " + roleId + "," + roleName + "," + roleLevel + "," + serverId + "," + serverName + "," + ext);
    }

    /** There is no float view here, so no logout ever comes from it. */
    public void showFloatView(OnLogoutListener listener) {
    }

    /** Nothing is held between calls, so the manager keeps working afterwards. */
    public void recycle() {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
