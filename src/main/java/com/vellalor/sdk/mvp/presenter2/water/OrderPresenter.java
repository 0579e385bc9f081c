/*
 * Loads a paged order list, fetches one order's details and cancels an order. Each call builds a
 * request from the signed-in user's name and token plus a channel id, sends it on the io scheduler
 * and handles the reply on the main thread. Every call shows the view's loading state and hides it
 * on success or failure; a failure also shows its message as a toast. The view must implement the
 * contract sub-interface that each reply is cast to. Paging state, meaning the next page number
 * and the accumulated list, lives in this presenter and carries over between order calls.
 */
package com.vellalor.sdk.mvp.presenter2.water;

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
    // 分页 页码
    private int lastPage = 1;

    /**
     * Every order loaded since the last successful refresh. Each page is appended here, and the
     * whole list, not just the new page, is handed to the view.
     */
    private final List<OrderItem> list = new ArrayList<>();

    /**
     * 订单列表
     * @param month 月份
     */
    public void order(boolean isRefresh, String month, String type){
        getView().showLoading();
        ReqOrder reqOrder = new ReqOrder();
        reqOrder.username = UserManager.getInstance().getUsername(getView().getContext(),false);
        reqOrder.token = UserManager.getInstance().getToken(getView().getContext());
        if (isRefresh){
            // A refresh resets paging before the request is built, so page 1 is requested. Old
            // items are cleared only once that page arrives, so a failed refresh leaves them in
            // place while paging has already restarted.
            lastPage = 1;
        }
        reqOrder.page = String.valueOf(lastPage);
        // Page size is fixed at ten rows per request.
        reqOrder.pageSize = "10";
        reqOrder.type = type;
        reqOrder.month = month;
        // The channel id falls back to DeviceManager.agentid when the channel string is empty.
        // Otherwise that string must be numeric: Integer.parseInt throws NumberFormatException on
        // anything else, and no request is sent.
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))){
            reqOrder.channel_id = DeviceManager.agentid;
        }else{
            reqOrder.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }

        ServiceApi2.getInstance().order(reqOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PageBean<OrderItem>>>() {
                    @Override
                    public void onSuccess(BaseResponse<PageBean<OrderItem>> orderItemBaseResponse) {
                        // No-more is decided by comparing the server's last page with the page
                        // just requested, before lastPage advances. For example, a server lastPage
                        // of 3 and a request for page 3 gives true, and a following call would ask
                        // for page 4.
                        getView().hideLoading();
                        ((IViewContract.IRefreshView) getView()).enableNoMore(orderItemBaseResponse.data.lastPage == lastPage);
                        // 分页
                        lastPage ++;

                        // Rows of the page just returned, inside the paged wrapper of the
                        // response.
                        List<OrderItem> listTemp = orderItemBaseResponse.data.data;

                        // Only a refresh reports the empty state, which is true when page 1 came
                        // back with no rows. Only a refresh drops the old items before the new
                        // page is appended.
                        if (isRefresh){
                            ((IViewContract.IRefreshView) getView()).notDate(listTemp.size() == 0);
                            list.clear();
                        }
                        list.addAll(listTemp);
                        ((IViewContract.IOrderView) getView()).orderList(list);
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                });
    }

    /**
     * Fetches one order's details by type and id and passes the response data to the view, which
     * must implement IWaterDetailsView. Loading is hidden only after the view has received the
     * data. The channel id follows the same rule as the order list.
     */
    public void orderInfo(String type, String orderId){
        getView().showLoading();

        ReqOrderInfo reqOrderInfo = new ReqOrderInfo();
        reqOrderInfo.username = UserManager.getInstance().getUsername(getView().getContext(),false);
        reqOrderInfo.token = UserManager.getInstance().getToken(getView().getContext());
        reqOrderInfo.type = type;
        reqOrderInfo.orderId = orderId;
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))){
            reqOrderInfo.channel_id = DeviceManager.agentid;
        }else{
            reqOrderInfo.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().orderInfo(reqOrderInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<OrderInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<OrderInfoBean> orderInfoBeanBaseResponse) {
                        ((IViewContract.IWaterDetailsView)getView()).waterDetails(orderInfoBeanBaseResponse.data);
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
     * Cancels an order and reports the outcome through call: true on success, false on failure
     * after the toast. call may be null, in which case only the loading state and toast react. The
     * response body is not read.
     */
    public void cancelOrder(String type, String orderId, OnInterfaceCalled call){
        getView().showLoading();

        ReqOrderInfo reqOrderInfo = new ReqOrderInfo();
        reqOrderInfo.username = UserManager.getInstance().getUsername(getView().getContext(),false);
        reqOrderInfo.token = UserManager.getInstance().getToken(getView().getContext());
        reqOrderInfo.type = type;
        reqOrderInfo.orderId = orderId;
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))){
            reqOrderInfo.channel_id = DeviceManager.agentid;
        }else{
            reqOrderInfo.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().cancelOrder(reqOrderInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        getView().hideLoading();
                        if (call != null){
                            call.onCall(true);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        if (call != null){
                            call.onCall(false);
                        }
                    }
                });
    }
}
