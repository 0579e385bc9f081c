/*
 * Loads a paged list of orders, fetches one order's details and cancels an order, each by building
 * a request with the user's username, token and a channel id and sending it through ServiceApi2.
 * Responses come back on the main thread and go to the view, cast to the view interface each call
 * needs. The list pages share two pieces of state, the next page number and the accumulated list:
 * a refresh restarts both, and a later call without refresh appends the next page. Every call
 * shows the loading state first and hides it on both success and failure.
 */
package com.rennonix.sdk.mvp.presenter2.water;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.bean.PageBean;
import com.rennonix.sdk.bean.water.OrderInfoBean;
import com.rennonix.sdk.bean.water.OrderItem;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.BasePresenter;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.service.net.req.ReqOrder;
import com.rennonix.sdk.service.net.req.ReqOrderInfo;
import com.rennonix.sdk.service.net.serviceapi.DefaultObserver;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class OrderPresenter extends BasePresenter {
    /**
     * Next page number to request. It starts at 1, a refresh sets it back to 1, and each
     * successful page adds one. A failed call leaves it unchanged, so a retry asks for the same
     * page again.
     */
    private int lastPage = 1;
    /**
     * Rows from every page loaded since the last refresh. The view receives this same instance
     * each time.
     */
    private final List<OrderItem> list =new ArrayList<>();
    public void order(boolean isRefresh,String month,String type) {
        getView().showLoading();
        ReqOrder reqOrder = new ReqOrder();
        reqOrder.username = UserManager.getInstance().getUsername(getView().getContext(),false);
        reqOrder.token = UserManager.getInstance().getToken(getView().getContext());
        // Without a refresh the request continues from the page that the last successful call
        // moved on to.
        if (isRefresh)lastPage=1;
        reqOrder.page = String.valueOf(lastPage);
        reqOrder.pageSize = "10";
        reqOrder.type = type;
        reqOrder.month = month;
        // The channel id is the HumeSDK channel string parsed as an int when it is non-empty, and
        // DeviceManager.agentid otherwise. The other two requests choose it the same way.
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))){
            reqOrder.channel_id=DeviceManager.agentid;
        }else reqOrder.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        // The request runs on the io scheduler, and the callbacks are delivered on the Android
        // main thread where the view is updated.
        ServiceApi2.getInstance().order(reqOrder).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PageBean<OrderItem>>>() {
                    @Override
                    public void onSuccess(BaseResponse<PageBean<OrderItem>> data) {
                        getView().hideLoading();
                        ( (IViewContract.IRefreshView) getView()).enableNoMore(data.data.lastPage==lastPage);
                        lastPage++;
                        List<OrderItem> data_list = data.data.data;
                        // The empty-result flag and the clearing of old rows happen only on a
                        // successful refresh, so a failed refresh leaves the previous list on
                        // screen.
                        if (isRefresh){
                            ((IViewContract.IRefreshView) getView()).notDate(data_list.size()==0);
                            list.clear();
                        }
                        list.addAll(data_list);
                        ( (IViewContract.IOrderView) getView()).orderList(list);
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                });
    }

    /**
     * Fetches one order by type and id and hands the result to the details view before hiding the
     * loading state.
     */
    public void orderInfo(String type, String orderId) {
        getView().showLoading();
        ReqOrderInfo reqOrderInfo = new ReqOrderInfo();
        reqOrderInfo.username = UserManager.getInstance().getUsername(getView().getContext(),false);
        reqOrderInfo.token = UserManager.getInstance().getToken(getView().getContext());
        reqOrderInfo.type = type;
        reqOrderInfo.orderId = orderId;
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))){
            reqOrderInfo.channel_id=DeviceManager.agentid;
        }else reqOrderInfo.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        ServiceApi2.getInstance().orderInfo(reqOrderInfo).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<OrderInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<OrderInfoBean> data) {
                        ((IViewContract.IWaterDetailsView) getView()).waterDetails(data.data);
                        getView().hideLoading();
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                });
    }

    /**
     * Sends a cancel request for one order and reports the outcome to the optional callback, true
     * on success and false on failure. Either way the loading state is hidden first.
     */
    public void cancelOrder(String type, String orderId, OnInterfaceCalled onInterfaceCalled) {
        getView().showLoading();
        ReqOrderInfo reqOrderInfo = new ReqOrderInfo();
        reqOrderInfo.username = UserManager.getInstance().getUsername(getView().getContext(),false);
        reqOrderInfo.token = UserManager.getInstance().getToken(getView().getContext());
        reqOrderInfo.type = type;
        reqOrderInfo.orderId = orderId;
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))){
            reqOrderInfo.channel_id=DeviceManager.agentid;
        }else reqOrderInfo.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        ServiceApi2.getInstance().cancelOrder(reqOrderInfo).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> data) {
                        getView().hideLoading();
                        if (onInterfaceCalled != null)
                            onInterfaceCalled.onCall(true);
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        if (onInterfaceCalled!=null){
                            onInterfaceCalled.onCall(false);
                        }
                    }
                });
    }
}
