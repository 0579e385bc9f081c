package com.rennonix.sdk.mvp.presenter2.my;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.bean.PageBean;
import com.rennonix.sdk.bean.my.MessageDetailsBean;
import com.rennonix.sdk.bean.my.MessageItem;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.BasePresenter;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.service.net.req.ReqMessage;
import com.rennonix.sdk.service.net.serviceapi.DefaultObserver;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the system messages: the paged list (the view gets the whole list loaded so far),
 * one message (which the server then counts as read) and marking all of them read.
 */
public class MessagePresenter extends BasePresenter {
    /** Next page to request, from 1; it advances only on success. */
    private int lastPage = 1;
    private final List<MessageItem> list = new ArrayList<>();

    private ReqMessage request() {
        ReqMessage req = new ReqMessage();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            req.channel_id = DeviceManager.agentid;
        } else req.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        return req;
    }

    public void message(boolean isRefresh) {
        getView().showLoading();
        if (isRefresh) lastPage = 1;
        ReqMessage req = request();
        req.page = String.valueOf(lastPage);
        req.pageSize = "10";
        ServiceApi2.getInstance().message(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PageBean<MessageItem>>>() {
                    @Override
                    public void onSuccess(BaseResponse<PageBean<MessageItem>> data) {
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
                        ((IViewContract.IMessageView) getView()).message(list);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isViewAttached()) return;
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                });
    }

    public void messageDetails(String id) {
        getView().showLoading();
        ReqMessage req = request();
        req.id = id;
        ServiceApi2.getInstance().messageDetails(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<MessageDetailsBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<MessageDetailsBean> data) {
                        if (!isViewAttached()) return;
                        getView().hideLoading();
                        ((IViewContract.IMessageDetailsView) getView()).messageDetails(data.data);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isViewAttached()) return;
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                });
    }

    public void allRead(OnInterfaceCalled onInterfaceCalled) {
        getView().showLoading();
        ServiceApi2.getInstance().allRead(request()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> data) {
                        if (!isViewAttached()) return;
                        getView().hideLoading();
                        onInterfaceCalled.onCall(true);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isViewAttached()) return;
                        getView().showToast(msg);
                        getView().hideLoading();
                        onInterfaceCalled.onCall(false);
                    }
                });
    }
}
