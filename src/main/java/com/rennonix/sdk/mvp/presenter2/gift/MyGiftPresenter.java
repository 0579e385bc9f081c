/*
 * Loads one tab of the user's received gifts, 10 per page. The request carries the account, the
 * channel and the tab type, and its answer goes through the inherited pageObserver, which hands
 * lists to show() and so to the IMyGiftView.
 */
package com.rennonix.sdk.mvp.presenter2.gift;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.bean.gift.MyGiftItem;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.presenter2.PagePresenter;
import com.rennonix.sdk.service.net.req.ReqGift;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Presenter of one "my gifts" tab: the paged list of received gifts of a type ("1" valid, "2"
 * expired); the view gets the whole list loaded so far.
 */
public class MyGiftPresenter extends PagePresenter<MyGiftItem> {

    public void myGift(boolean isRefresh, String type) {
        getView().showLoading();
        ReqGift req = new ReqGift();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        req.page = page(isRefresh);
        req.pageSize = "10";
        req.type = type;
        // An empty or null channel falls back to DeviceManager.agentid. Any other value must parse
        // as an int, or Integer.parseInt throws before the request is sent.
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            req.channel_id = DeviceManager.agentid;
        } else req.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        ServiceApi2.getInstance().myGift(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pageObserver(isRefresh));
    }

    /**
     * The view must implement IViewContract.IMyGiftView, or this cast throws ClassCastException.
     */
    @Override
    protected void show(List<MyGiftItem> list) {
        ((IViewContract.IMyGiftView) getView()).myGiftList(list);
    }
}
