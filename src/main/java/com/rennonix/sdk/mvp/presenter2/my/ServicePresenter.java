/*
 * Loads the customer service centre's common questions, 10 per page, with the account and channel
 * in the request. Each page's answer goes to the inherited pageObserver, which hands lists to
 * show() and so to the IServiceView.
 */
package com.rennonix.sdk.mvp.presenter2.my;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.bean.my.IssueItem;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.presenter2.PagePresenter;
import com.rennonix.sdk.service.net.req.ReqPage;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Presenter of the customer service centre's common questions, paged (the view gets the whole list
 * loaded so far).
 */
public class ServicePresenter extends PagePresenter<IssueItem> {

    public void service(boolean isRefresh) {
        getView().showLoading();
        ReqPage req = new ReqPage();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        req.page = page(isRefresh);
        req.pageSize = "10";
        // An empty or null channel falls back to DeviceManager.agentid. Any other value must parse
        // as an int, or Integer.parseInt throws before the request is sent.
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            req.channel_id = DeviceManager.agentid;
        } else req.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        ServiceApi2.getInstance().service(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pageObserver(isRefresh));
    }

    /**
     * The view must implement IViewContract.IServiceView, or this cast throws ClassCastException.
     */
    @Override
    protected void show(List<IssueItem> list) {
        ((IViewContract.IServiceView) getView()).service(list);
    }
}
