/*
 * Loads the system message list page by page, opens one message and marks all messages read.
 * request() supplies username, token and channel id to each call. List pages go through the
 * inherited pageObserver into show(). A single message goes straight to the IMessageDetailsView.
 * Marking all read answers the caller through the inherited observer with no success text.
 */
package com.rennonix.sdk.mvp.presenter2.my;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.bean.my.MessageDetailsBean;
import com.rennonix.sdk.bean.my.MessageItem;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.presenter2.PagePresenter;
import com.rennonix.sdk.service.net.req.ReqMessage;
import com.rennonix.sdk.service.net.serviceapi.DefaultObserver;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Presenter of the system messages: the paged list (the view gets the whole list loaded so far),
 * one message (which the server then counts as read) and marking all of them read.
 */
public class MessagePresenter extends PagePresenter<MessageItem> {

    /**
     * An empty or null channel falls back to DeviceManager.agentid. Any other value must be a
     * decimal integer, or Integer.parseInt throws NumberFormatException before any request is
     * sent.
     */
    private ReqMessage request() {
        ReqMessage req = new ReqMessage();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            req.channel_id = DeviceManager.agentid;
        } else req.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        return req;
    }

    /**
     * page(isRefresh) and pageObserver(isRefresh) get the same flag, so the page asked for matches
     * how its answer is handled. Each page holds 10 items.
     */
    public void message(boolean isRefresh) {
        getView().showLoading();
        ReqMessage req = request();
        req.page = page(isRefresh);
        req.pageSize = "10";
        ServiceApi2.getInstance().message(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pageObserver(isRefresh));
    }

    /**
     * This call takes no callback. On success the message goes to the view, which must implement
     * IViewContract.IMessageDetailsView or the cast throws. On failure it only shows the server's
     * message and hides the loading.
     */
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

    /**
     * The request carries only the fields request() fills, with no page or id. null is passed as
     * the success text.
     */
    public void allRead(OnInterfaceCalled onInterfaceCalled) {
        getView().showLoading();
        ServiceApi2.getInstance().allRead(request()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer(null, onInterfaceCalled));
    }

    /**
     * The view must implement IViewContract.IMessageView, or this cast throws ClassCastException.
     */
    @Override
    protected void show(List<MessageItem> list) {
        ((IViewContract.IMessageView) getView()).message(list);
    }
}
