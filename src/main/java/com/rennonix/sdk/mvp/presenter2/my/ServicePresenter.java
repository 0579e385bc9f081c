package com.rennonix.sdk.mvp.presenter2.my;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.bean.PageBean;
import com.rennonix.sdk.bean.my.IssueItem;
import com.rennonix.sdk.mvp.BasePresenter;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.service.net.req.ReqPage;
import com.rennonix.sdk.service.net.serviceapi.DefaultObserver;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the customer service centre's common questions, paged (the view gets the whole list
 * loaded so far).
 */
public class ServicePresenter extends BasePresenter {
    /** Next page to request, from 1; it advances only on success. */
    private int lastPage = 1;
    private final List<IssueItem> list = new ArrayList<>();

    public void service(boolean isRefresh) {
        getView().showLoading();
        if (isRefresh) lastPage = 1;
        ReqPage req = new ReqPage();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        req.page = String.valueOf(lastPage);
        req.pageSize = "10";
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            req.channel_id = DeviceManager.agentid;
        } else req.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        ServiceApi2.getInstance().service(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PageBean<IssueItem>>>() {
                    @Override
                    public void onSuccess(BaseResponse<PageBean<IssueItem>> data) {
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
                        ((IViewContract.IServiceView) getView()).service(list);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isViewAttached()) return;
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                });
    }
}
