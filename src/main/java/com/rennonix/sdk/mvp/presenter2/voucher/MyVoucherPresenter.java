/*
 * Loads one tab of the user's vouchers and turns codes into vouchers. request() fills username,
 * token and channel id for both calls. List pages run through the inherited pageObserver into
 * show() and the IMyVoucherView. A conversion answers through the inherited observer with no
 * success text.
 */
package com.rennonix.sdk.mvp.presenter2.voucher;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.bean.voucher.MyVoucherItem;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.presenter2.PagePresenter;
import com.rennonix.sdk.service.net.req.ReqVoucher;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Presenter of the user's vouchers: the paged list of one tab ("1" unused, "2" used, "3" expired;
 * the view gets the whole list loaded so far) and converting a code into a voucher.
 */
public class MyVoucherPresenter extends PagePresenter<MyVoucherItem> {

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
     * type picks the tab and is sent as given. The same isRefresh goes to page(...) and
     * pageObserver(...), so the page asked for matches how its answer is handled. Each page holds
     * 10 items.
     */
    public void myVoucher(boolean isRefresh, String type) {
        getView().showLoading();
        ReqVoucher req = request();
        req.page = page(isRefresh);
        req.pageSize = "10";
        req.type = type;
        ServiceApi2.getInstance().myVoucher(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pageObserver(isRefresh));
    }

    /**
     * The callback gets whether the code became a voucher; a refusal's reason is shown.
     */
    public void voucherConvert(String code, OnInterfaceCalled onInterfaceCalled) {
        getView().showLoading();
        ReqVoucher req = request();
        // The code is sent exactly as the caller passed it, without trimming.
        req.code = code;
        ServiceApi2.getInstance().voucherConvert(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer(null, onInterfaceCalled));
    }

    /**
     * The view must implement IViewContract.IMyVoucherView, or this cast throws
     * ClassCastException.
     */
    @Override
    protected void show(List<MyVoucherItem> list) {
        ((IViewContract.IMyVoucherView) getView()).myVoucherList(list);
    }
}
