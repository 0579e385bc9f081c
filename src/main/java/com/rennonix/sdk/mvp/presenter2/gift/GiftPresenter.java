package com.rennonix.sdk.mvp.presenter2.gift;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.bean.PageBean;
import com.rennonix.sdk.bean.gift.GiftCodeBean;
import com.rennonix.sdk.bean.gift.GiftItem;
import com.rennonix.sdk.listener.OnInterfaceCalledData;
import com.rennonix.sdk.mvp.BasePresenter;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.service.net.req.ReqGift;
import com.rennonix.sdk.service.net.serviceapi.DefaultObserver;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the gift center: the paged gift list (the view gets the whole list loaded so far)
 * and receiving a gift, which answers its activation code.
 */
public class GiftPresenter extends BasePresenter {
    /** Next page to request, from 1; it advances only on success. */
    private int lastPage = 1;
    private final List<GiftItem> list = new ArrayList<>();

    private ReqGift request() {
        ReqGift req = new ReqGift();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            req.channel_id = DeviceManager.agentid;
        } else req.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        return req;
    }

    public void gift(boolean isRefresh) {
        getView().showLoading();
        if (isRefresh) lastPage = 1;
        ReqGift req = request();
        req.page = String.valueOf(lastPage);
        req.pageSize = "10";
        ServiceApi2.getInstance().gift(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PageBean<GiftItem>>>() {
                    @Override
                    public void onSuccess(BaseResponse<PageBean<GiftItem>> data) {
                        if (!isViewAttached()) return;
                        getView().hideLoading();
                        // The page just asked for is the server's last: no more to load.
                        ((IViewContract.IRefreshView) getView()).enableNoMore(data.data.lastPage == lastPage);
                        lastPage++;
                        if (isRefresh) {
                            ((IViewContract.IRefreshView) getView()).notDate(data.data.data.isEmpty());
                            list.clear();
                        }
                        list.addAll(data.data.data);
                        ((IViewContract.IGiftView) getView()).giftList(list);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isViewAttached()) return;
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                });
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
}
