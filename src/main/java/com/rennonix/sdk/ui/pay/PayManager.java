/*
 * Starts a payment by mapping a pay-way string to one of seven handlers, each of which reads a URL
 * or HTML field from the PayBean. Four of them open the URL through an ACTION_VIEW intent. Two
 * check that an app is installed and then open ViewManager's H5 pay page. One loads HTML into a
 * WebView. Results come back through the PayReceiver that registerPayCallPay registers. It
 * forwards them to the stored listener together with the orderId saved by the last pay call, so
 * registering before paying puts the listener in place for both the immediate and the broadcast
 * callbacks.
 */
package com.rennonix.sdk.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.rennonix.sdk.PayReceiver;
import com.rennonix.sdk.ViewManager;
import com.rennonix.sdk.bean.pay.PayBean;
import com.rennonix.sdk.listener.OnPayResultListenter;
import com.rennonix.sdk.util.FileUitl;
import com.rennonix.sdk.util.MgLog;
import com.yy.sdk.utils.MLog;

/**
 * 根据支付方式启动不同的支付流程，如：快点、微信、支付宝等
 */
public class PayManager {
    private static PayManager instance;
    private PayReceiver payReceiver;
    /**
     * Set by registerPayCallPay and null until then. Every callback checks it and is skipped while
     * it is null.
     */
    private OnPayResultListenter onPayResultListenter;
    /**
     * Order ID from the most recent pay call. The broadcast callbacks report this ID, not one
     * carried by the broadcast.
     */
    private String orderId;

    /**
     * Lazily created under the class lock. When called off the main thread, it only logs a message
     * and still creates or returns the instance.
     */
    public static synchronized PayManager getInstance() {
        MgLog.msg("get instance");
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MgLog.msg("实例化失败，未在主线程调用");
        }
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    private PayManager() {
    }

    /**
     * 根据支付方式发起支付
     */
    public void pay(Activity activity, String payWay, PayBean bean) {
        /** 充值成功之后的回调 */
        onRequestPaySuccess(activity, bean, onPayResultListenter);
        // onRequestPaySuccess has already run at this point and may have reported success from
        // bean.payStatus. The ID is saved for the receiver's callbacks. payWay must not be null,
        // because a switch on a null String throws NullPointerException. An unknown value launches
        // nothing.
        orderId = bean.orderId;
        switch (payWay) {
            case "wx-wap":
                wxWap(activity, bean);
                break;
            case "old-zfb-wap":
                oldZfbWap(activity, bean);
                break;
            case "kdh5":
                kdh5(activity, bean);
                break;
            case "kdsm":
                kdsm(activity, bean);
                break;
            case "wxsmzf":
                wxsmzf(activity, bean);
                break;
            case "zfbsmzf":
                zfbsmzf(activity, bean);
                break;
            case "xzzfbzf":
                xzzfbzf(activity, bean);
                break;
            default:
                break;
        }
    }

    private void kdh5(Activity activity, PayBean res) {

        MLog.msg(Log.INFO, "酷点H5-支付result.xdh5Param.mwebUrl :" + res.xdh5Param.mwebUrl);

        // If no installed app handles the URL, startActivity throws ActivityNotFoundException. The
        // same holds for the other three ACTION_VIEW handlers.
        Intent intent = new Intent();
        Uri content_url = Uri.parse(res.xdh5Param.mwebUrl);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(content_url);
        activity.startActivity(intent);
    }

    private void xzzfbzf(Activity activity, PayBean res) {

        MLog.msg(Log.INFO, "现金支付宝支付result.xjZFParam.mwebUrl :" + res.xjZFParam.mwebUrl);

        Intent intent = new Intent();
        Uri content_url = Uri.parse(res.xjZFParam.mwebUrl);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(content_url);
        activity.startActivity(intent);
    }

    private void kdsm(Activity activity, PayBean res) {

        MLog.msg(Log.INFO, "微信扫码支付result.wxsmParam.mwebUrl :" + res.kdsmParam.mwebUrl);

        Intent intent = new Intent();
        Uri content_url = Uri.parse(res.kdsmParam.mwebUrl);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(content_url);
        activity.startActivity(intent);
    }

    private void wxsmzf(Activity activity, PayBean res) {

        MLog.msg(Log.INFO, "微信扫码支付result.wxsmParam.mwebUrl :" + res.wxsmParam.mwebUrl);

        Intent intent = new Intent();
        Uri content_url = Uri.parse(res.wxsmParam.mwebUrl);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(content_url);
        activity.startActivity(intent);
    }

    private void zfbsmzf(Activity activity, PayBean res) {

        MLog.msg(Log.INFO, "支付宝扫码支付result :" + res);

        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // smParam.mwebUrl is loaded as HTML markup with an about:blank base, not navigated to as a
        // URL, and JavaScript is enabled so the markup's scripts can run.
        webView.loadDataWithBaseURL("about:blank", res.smParam.mwebUrl, "text/html", "UTF-8", null);
    }

    private void wxWap(Activity activity, PayBean res) {

        MLog.msg(Log.INFO, "微信支付result :" + res);

        // 判断是否安装微信
        if (!FileUitl.isWeixinAvilible(activity)) {
            Toast.makeText(activity, "微信未安装,请安装后再进行支付", Toast.LENGTH_SHORT)
                    .show();
        } else {
            MLog.msg(Log.INFO, "result :" + res);
            // Opens ViewManager's H5 pay page with the URL, a title and the referer from wxpayh5,
            // plus the order ID. The first argument is true.
            ViewManager.startH5PayWebActivity(true, res.wxpayh5.mwebUrl,
                    "微信支付", activity, res.wxpayh5.referer, res.orderId);
        }
    }

    /**
     * 老的支付宝支付方式
     */
    private void oldZfbWap(Activity activity, PayBean res) {

        MLog.msg(Log.INFO, "支付宝支付result :" + res);

        // 判断是否安装支付宝
        if (!FileUitl.isAliPayInstalled(activity)) {
            Toast.makeText(activity, "支付宝未安装,请安装后再进行支付", Toast.LENGTH_SHORT)
                    .show();
        } else {

            MLog.msg(Log.INFO, "result :" + res);
            // This makes the same call as wxWap, but the URL and referer come from alipayParam.
            ViewManager.startH5PayWebActivity(true, res.alipayParam.mwebUrl,
                    "支付宝", activity, res.alipayParam.referer, res.orderId);
        }
    }

    /** 充值成功之后的回调 */
    private void onRequestPaySuccess(Activity context, PayBean result, OnPayResultListenter onPayResultListenter) {
        // Only payStatus 1 reports success, with code 1 and the bean's own order ID. Any other
        // status reports nothing here and leaves the outcome to the broadcast receiver.
        if (result.payStatus == 1) {
            if (onPayResultListenter != null) {
                onPayResultListenter.onSuccess(1, result.orderId);
            }
        }
    }

    /**
     * 注册回调广播
     */
    public void registerPayCallPay(Activity activity, OnPayResultListenter listener) {
        this.onPayResultListenter = listener;

        // A new receiver is created and registered on each call, for the single action string
        // below. RECEIVER_NOT_EXPORTED limits it to broadcasts from within the app.
        payReceiver = new PayReceiver();

        ContextCompat.registerReceiver(activity, payReceiver, new IntentFilter(
                "aoy.wx.BroadcastRecevier"), ContextCompat.RECEIVER_NOT_EXPORTED);

        payReceiver.setOnPayInfoListener(new PayReceiver.onPayInfoListener() {
            @Override
            public void onSuccess(Context context) {
                if (onPayResultListenter != null) {
                    onPayResultListenter.onSuccess(1, orderId);
                }
            }

            @Override
            public void onError(String errorCode) {
                if (onPayResultListenter != null) {
                    onPayResultListenter.onError(-999, "用户充值失败");
                }
            }

            @Override
            public void onCancel() {
                if (onPayResultListenter != null) {
                    onPayResultListenter.onError(-1, "用户取消充值!");
                }
            }
        });
    }

    public void unregisterPayCallback(Activity activity) {
        // Skips the call when registerPayCallPay never ran. Otherwise it unregisters the receiver
        // created by the latest registration.
        if (payReceiver != null) {
            activity.unregisterReceiver(payReceiver);
        }
    }
}
