/*
 * Loads the gift center list page by page and receives single gifts. Both calls start from
 * request(), which fills the account and channel fields, and run on the io scheduler with answers
 * delivered on the main thread. List pages go through the inherited pageObserver, which hands
 * lists to show() and so to the IGiftView. A receive uses its own observer and answers the
 * caller's callback.
 */
package com.rennonix.sdk.mvp.presenter2.gift;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.bean.gift.GiftCodeBean;
import com.rennonix.sdk.bean.gift.GiftItem;
import com.rennonix.sdk.listener.OnInterfaceCalledData;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.presenter2.PagePresenter;
import com.rennonix.sdk.service.net.req.ReqGift;
import com.rennonix.sdk.service.net.serviceapi.DefaultObserver;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Presenter of the gift center: the paged gift list (the view gets the whole list loaded so far)
 * and receiving a gift, which answers its activation code.
 */
public class GiftPresenter extends PagePresenter<GiftItem> {

    /**
     * Fills the fields that both calls share: the stored login's username and token, and the
     * channel id. An empty or null channel from HumeSDK falls back to DeviceManager.agentid. Any
     * other channel must be a decimal integer, or Integer.parseInt throws NumberFormatException
     * before the request is sent.
     */
    private ReqGift request() {
        ReqGift req = new ReqGift();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            req.channel_id = DeviceManager.agentid;
        } else req.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        return req;
    }

    /**
     * The same isRefresh goes to page(...) and to pageObserver(...), so the page asked for matches
     * how its answer is handled. Each page holds 10 items.
     */
    public void gift(boolean isRefresh) {
        getView().showLoading();
        ReqGift req = request();
        req.page = page(isRefresh);
        req.pageSize = "10";
        ServiceApi2.getInstance().gift(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pageObserver(isRefresh));
    }

    /**
     * On success the callback gets the activation code (a String); on failure the server's reason
     * is shown and the callback gets false.
     */
    public void giftReceive(String giftId, OnInterfaceCalledData onInterfaceCalledData) {
        getView().showLoading();
        ReqGift req = request();
        req.giftId = giftId;
        ServiceApi2.getInstance().giftReceive(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<GiftCodeBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<GiftCodeBean> data) {
                        // A detached view means the screen is gone, so the method returns before
                        // touching it. In that case the loading is not hidden and the callback is
                        // not called.
                        if (!isViewAttached()) return;
                        getView().hideLoading();
                        onInterfaceCalledData.onCall(true, data.data.code);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isViewAttached()) return;
                        getView().showToast(msg);
                        getView().hideLoading();
                        onInterfaceCalledData.onCall(false, msg);
                    }
                });
    }

    /**
     * The view must implement IViewContract.IGiftView, or this cast throws ClassCastException.
     */
    @Override
    protected void show(List<GiftItem> list) {
        ((IViewContract.IGiftView) getView()).giftList(list);
    }
}
