/*
 * Runs the web screen's WebView from the starting intent's extras: url, an optional referer, isPay
 * and orderId. onPCreate turns on scripts and DOM storage and installs a client that keeps http
 * and https links in the page. The client sends every other scheme to whichever app handles it,
 * and then onPCreate loads the url. The back key walks the page history first. onPDestroy releases
 * the WebView, and for pay pages it runs reportPayState, which asks ServiceApi2 for the order's
 * state and broadcasts the outcome.
 */
package com.rennonix.sdk.mvp.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.bean.pay.PayEntity;
import com.rennonix.sdk.mvp.Iface.IWebActivity;
import com.rennonix.sdk.service.net.req.ReqOrderInfo;
import com.rennonix.sdk.service.net.serviceapi.DefaultObserver;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.util.MgLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * The H5 page of a pay channel in FloatWebActivity (extras of ViewManager.startH5PayWebActivity):
 * loads it with the Referer the channel asks for and hands the wallet app's own links (weixin://,
 * alipays://...) to that app. When a pay page is left, the order's state is asked for and told to
 * the pay screen by the pay broadcast "aoy.wx.BroadcastRecevier" (PayReceiver): code 0 paid, -2 not
 * paid (the user left), -1 the state could not be had.
 */
public class WebViewPresenter implements IWebActivity {
    private Activity mActivity;
    private WebView mWebView;
    /**
     * Read once in onPCreate; only a true value makes onPDestroy ask for the order state.
     */
    private boolean isPay;
    private String orderId;

    @Override
    public void onPCreate(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
        Intent intent = activity.getIntent();
        // A missing isPay extra reads as false, so a plain web page never sends a pay result.
        isPay = intent.getBooleanExtra("isPay", false);
        orderId = intent.getStringExtra("orderId");
        String url = intent.getStringExtra("url");
        String referer = intent.getStringExtra("referer");
        mWebView = activity.findViewById(MResource.getIdByName(activity, "id", "rennonix_id_web_webview"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Returning false lets the WebView load web links itself.
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    return false;
                }
                try {
                    // Any other scheme is opened by an outside app, and a toast appears if no app
                    // can take it. True is returned either way, so the WebView never tries to load
                    // the scheme itself.
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mActivity, "未安装支付应用", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
        Map<String, String> headers = new HashMap<>();
        // The Referer is added only when one was given; otherwise the empty map loads the url with
        // no extra headers.
        if (!TextUtils.isEmpty(referer)) {
            headers.put("Referer", referer);
        }
        MgLog.msg("H5 pay page: " + url + " order " + orderId);
        mWebView.loadUrl(url, headers);
    }

    @Override
    public boolean onPKeyDown(int keyCode, KeyEvent event) {
        // With page history, back goes back and true keeps the activity open. Without history,
        // false leaves the key to the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onPDestroy() {
        mWebView.destroy();
        if (isPay) {
            // The application context outlives the activity being destroyed, so the request's
            // callback can still send the broadcast after the screen is gone.
            reportPayState(mActivity.getApplicationContext());
        }
    }

    @Override
    public void onPResume() {
    }

    /**
     * Back from the wallet app: the page shows the order's state again.
     */
    @Override
    public void onPRestart() {
        mWebView.reload();
    }

    private void reportPayState(final Context context) {
        ReqOrderInfo req = new ReqOrderInfo();
        req.token = UserManager.getInstance().getToken(context);
        req.orderId = orderId;
        // An empty channel falls back to DeviceManager.agentid; a non-empty one is parsed as a
        // decimal int and must be numeric.
        if (TextUtils.isEmpty(HumeSDK.getChannel(context))) {
            req.channel_id = DeviceManager.agentid;
        } else {
            req.channel_id = Integer.parseInt(HumeSDK.getChannel(context));
        }
        ServiceApi2.getInstance().payState(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PayEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<PayEntity> response) {
                        // Only payStatus 1 counts as paid; any other status is reported as not
                        // paid.
                        boolean paid = response.data.payStatus == 1;
                        sendPayResult(context, paid ? 0 : -2, paid ? "支付成功" : "订单未支付");
                    }

                    @Override
                    public void onFail(String msg) {
                        // The failure message from DefaultObserver goes to the pay screen
                        // unchanged.
                        sendPayResult(context, -1, msg);
                    }
                });
    }

    private static void sendPayResult(Context context, int code, String message) {
        Intent intent = new Intent("aoy.wx.BroadcastRecevier");
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(context.getPackageName());
        intent.putExtra("code", code);
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
    }
}
