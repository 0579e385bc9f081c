/*
 * Loads the activity centre in pages of ten through PagePresenter, which tracks the page number
 * and the items collected, and fetches one activity's details by id. Both requests share
 * request(), which fills the username, token and channel from the current view's context, so a
 * view must be attached when either is called. The list reaches the view through show() as
 * IActivityView and the details as IActivityDetailsView, so the attached view must implement
 * whichever interface the call needs, or the cast fails.
 */
package com.rennonix.sdk.mvp.presenter2.activity;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.bean.activity.ActivityDetail;
import com.rennonix.sdk.bean.activity.ActivityItem;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.presenter2.PagePresenter;
import com.rennonix.sdk.service.net.req.ReqActivity;
import com.rennonix.sdk.service.net.serviceapi.DefaultObserver;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Presenter of the activity centre: the paged activity list (the view gets the whole list loaded
 * so far) and one activity's details.
 */
public class ActivityPresenter extends PagePresenter<ActivityItem> {

    private ReqActivity request() {
        ReqActivity req = new ReqActivity();
        // Username and token are read fresh for each request, with getUsername given false.
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            req.channel_id = DeviceManager.agentid;
        } else req.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        return req;
    }

    public void activity(boolean isRefresh) {
        getView().showLoading();
        ReqActivity req = request();
        // page(isRefresh) restarts at 1 on a refresh and otherwise gives the next page. The page
        // advances only when a page arrives, so a failed request asks for the same page again.
        req.page = page(isRefresh);
        // With two earlier pages loaded successfully, a call without refresh asks for page 3 at 10
        // items per page.
        req.pageSize = "10";
        ServiceApi2.getInstance().activity(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pageObserver(isRefresh));
    }

    public void activityDetails(String id) {
        getView().showLoading();
        ReqActivity req = request();
        req.id = id;
        ServiceApi2.getInstance().activityDetails(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<ActivityDetail>>() {
                    @Override
                    public void onSuccess(BaseResponse<ActivityDetail> data) {
                        // A detached view drops the answer, including the hideLoading call.
                        if (!isViewAttached()) return;
                        getView().hideLoading();
                        ((IViewContract.IActivityDetailsView) getView()).activityDetails(data.data);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isViewAttached()) return;
                        // On failure the toast shows before loading is hidden, and the detail view
                        // receives nothing.
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                });
    }

    /**
     * PagePresenter calls this after each page with the whole list loaded so far, not just the new
     * items.
     */
    @Override
    protected void show(List<ActivityItem> list) {
        ((IViewContract.IActivityView) getView()).activityList(list);
    }
}
