package com.rennonix.sdk.mvp.presenter2.pay;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.bean.pay.PayDetailsItem;
import com.rennonix.sdk.listener.OnInterfaceCalledData;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.presenter2.PagePresenter;
import com.rennonix.sdk.service.net.req.ReqCoin;
import com.rennonix.sdk.service.net.serviceapi.DefaultObserver;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Presenter of the platform coin: the balance, the top-up channels, a top-up (created unpaid, to
 * be paid through its channel) and the paged statement (the view gets the whole list loaded so
 * far). The callbacks get (true, the answer's data) or (false, the failure message), which is
 * also shown.
 */
public class PlatformMoneyPresenter extends PagePresenter<PayDetailsItem> {

    /**
     * This is shared by every coin call: username, token and the channel, with
     * DeviceManager.agentid when HumeSDK has no channel.
     */
    private ReqCoin request() {
        ReqCoin req = new ReqCoin();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            req.channel_id = DeviceManager.agentid;
        } else req.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        return req;
    }

    /** The callback gets a PlatformBean. */
    public void platformMoney(OnInterfaceCalledData onInterfaceCalledData) {
        // The balance and the channel list show no loading indicator; only the top-up does.
        call(ServiceApi2.getInstance().platformMoney(request()), false, onInterfaceCalledData);
    }

    /** The callback gets a List of PayTypeBean. */
    public void payTypeList(OnInterfaceCalledData onInterfaceCalledData) {
        call(ServiceApi2.getInstance().payTypeList(request()), false, onInterfaceCalledData);
    }

    /**
     * Tops up amount coins through payType, for this account (accountType "1") or for the account
     * username ("2"); the callback gets the PayBean of the channel to pay it through.
     */
    public void pay(String payType, String amount, String accountType, String username, OnInterfaceCalledData onInterfaceCalledData) {
        // toUsername is set even for accountType "1"; whether it is used depends on accountType.
        ReqCoin req = request();
        req.paytype = payType;
        req.amount = amount;
        req.accountType = accountType;
        req.toUsername = username;
        call(ServiceApi2.getInstance().platformPay(req), true, onInterfaceCalledData);
    }

    /**
     * loading drives both the showLoading here and the hideLoading in the callbacks, so one call
     * can never show without hiding. On failure the second callback argument is the message
     * String, not data, so callers check the flag before casting.
     */
    private <T> void call(Observable<BaseResponse<T>> request, boolean loading, OnInterfaceCalledData onInterfaceCalledData) {
        if (loading) getView().showLoading();
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<T>>() {
                    @Override
                    public void onSuccess(BaseResponse<T> data) {
                        if (!isViewAttached()) return;
                        if (loading) getView().hideLoading();
                        onInterfaceCalledData.onCall(true, data.data);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isViewAttached()) return;
                        if (loading) getView().hideLoading();
                        getView().showToast(msg);
                        onInterfaceCalledData.onCall(false, msg);
                    }
                });
    }

    /**
     * The statement of month ("" for all, else "yyyy-MM") and type ("0" all, "1" top-ups, "2"
     * spending, "3" refunds).
     */
    public void platformPayDetails(boolean isRefresh, String month, String type) {
        // The statement always shows loading and asks for ten items a page.
        getView().showLoading();
        ReqCoin req = request();
        req.page = page(isRefresh);
        req.pageSize = "10";
        req.month = month;
        req.type = type;
        ServiceApi2.getInstance().platformPayDetails(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pageObserver(isRefresh));
    }

    /**
     * The view must implement IPlatformPayView, else this cast throws.
     */
    @Override
    protected void show(List<PayDetailsItem> list) {
        ((IViewContract.IPlatformPayView) getView()).platformPayList(list);
    }
}
