/*
 * Loads the voucher center list page by page and receives single vouchers. request() fills
 * username, token and channel id for both calls. List pages run through the inherited pageObserver
 * into show() and the IVoucherView. A receive answers through the inherited observer with no
 * success text.
 */
package com.rennonix.sdk.mvp.presenter2.voucher;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.bean.voucher.VoucherItem;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.presenter2.PagePresenter;
import com.rennonix.sdk.service.net.req.ReqVoucher;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Presenter of the voucher center: the paged voucher list (the view gets the whole list loaded so
 * far) and receiving a voucher.
 */
public class VoucherPresenter extends PagePresenter<VoucherItem> {

    /**
     * An empty or null channel falls back to DeviceManager.agentid. Any other value must be a
     * decimal integer, or Integer.parseInt throws NumberFormatException before the request goes
     * out.
     */
    private ReqVoucher request() {
        ReqVoucher req = new ReqVoucher();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            req.channel_id = DeviceManager.agentid;
        } else req.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        return req;
    }

    /**
     * The same isRefresh goes to page(...) and pageObserver(...), so the page asked for matches
     * how its answer is handled. Each page holds 10 items.
     */
    public void voucher(boolean isRefresh) {
        getView().showLoading();
        ReqVoucher req = request();
        req.page = page(isRefresh);
        req.pageSize = "10";
        ServiceApi2.getInstance().voucher(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pageObserver(isRefresh));
    }

    /**
     * The callback gets whether the voucher was received; a refusal's reason is shown.
     */
    public void voucherReceive(String voucherId, OnInterfaceCalled onInterfaceCalled) {
        getView().showLoading();
        ReqVoucher req = request();
        // voucherId picks the voucher to receive. null is passed to the observer as the success
        // text.
        req.voucherId = voucherId;
        ServiceApi2.getInstance().voucherReceive(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer(null, onInterfaceCalled));
    }

    /**
     * The view must implement IViewContract.IVoucherView, or this cast throws ClassCastException.
     */
    @Override
    protected void show(List<VoucherItem> list) {
        ((IViewContract.IVoucherView) getView()).voucherList(list);
    }
}
