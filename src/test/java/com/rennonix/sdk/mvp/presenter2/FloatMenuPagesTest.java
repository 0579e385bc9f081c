package com.rennonix.sdk.mvp.presenter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rennonix.sdk.StandIn;
import com.rennonix.sdk.bean.activity.ActivityDetail;
import com.rennonix.sdk.bean.activity.ActivityItem;
import com.rennonix.sdk.bean.pay.PayBean;
import com.rennonix.sdk.bean.pay.PayDetailsItem;
import com.rennonix.sdk.bean.pay.PayTypeBean;
import com.rennonix.sdk.bean.pay.PlatformBean;
import com.rennonix.sdk.bean.water.OrderInfoBean;
import com.rennonix.sdk.bean.water.OrderItem;
import com.rennonix.sdk.listener.OnPayResultListenter;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.presenter2.activity.ActivityPresenter;
import com.rennonix.sdk.mvp.presenter2.pay.PlatformMoneyPresenter;
import com.rennonix.sdk.mvp.presenter2.water.OrderPresenter;
import com.rennonix.sdk.service.net.req.ReqPay;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;
import com.rennonix.sdk.ui.pay.PayManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import server.Store;

/**
 * The float menu's order, recharge and activity pages through their presenters: orders made by the
 * game pay, paged and filtered by month and type, shown and cancelled; top-ups created unpaid with
 * their channel opened by PayManager, the balance raised only once a test marks one paid.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuPagesTest {
    private final Store store = StandIn.SERVER.store;
    private final Page page = new Page();

    /** The pages' side of the presenters: each answer, toast or callback, in turn. */
    static class Page implements IViewContract.IOrderView, IViewContract.IWaterDetailsView, IViewContract.IPlatformPayView,
            IViewContract.IActivityView, IViewContract.IActivityDetailsView {
        final List<Object> answers = new ArrayList<>();
        boolean noMore;
        boolean notData;

        @SuppressWarnings("unchecked")
        <T> T await(Runnable request) {
            int before = answers.size();
            request.run();
            StandIn.waitFor(() -> answers.size() > before);
            return (T) answers.get(before);
        }

        void answer(boolean success, Object data) {
            answers.add(success ? data : "failed");
        }

        @Override public void orderList(List<OrderItem> list) { answers.add(new ArrayList<>(list)); }
        @Override public void waterDetails(OrderInfoBean bean) { answers.add(bean); }
        @Override public void platformPayList(List<PayDetailsItem> list) { answers.add(new ArrayList<>(list)); }
        @Override public void activityList(List<ActivityItem> list) { answers.add(new ArrayList<>(list)); }
        @Override public void activityDetails(ActivityDetail detail) { answers.add(detail); }
        @Override public void showToast(String msg) { answers.add(msg); }
        @Override public void enableNoMore(boolean noMore) { this.noMore = noMore; }
        @Override public void notDate(boolean notData) { this.notData = notData; }
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public void showLoading() { }
        @Override public void showLoading(String msg) { }
        @Override public void hideLoading() { }
        @Override public void showErr() { }
        @Override public void close() { }
    }

    @Before
    public void setUp() {
        StandIn.use();
    }

    /** An account of the stand-in, logged in on the SDK. */
    private Store.Account login(String username) {
        Store.Account account = store.account(username);
        if (account == null) {
            account = store.createAccount(username, "pw123456");
            account.token = "tok-" + username;
        }
        page.getContext().getSharedPreferences("wl", 0).edit()
                .putString("wl_username", username).putString("wl_token", account.token).commit();
        return account;
    }

    private static String gameOrder(Store.Account user, int money) {
        ReqPay req = new ReqPay();
        req.token = user.token;
        req.money = money;
        req.paytype = "wx-wap";
        return ServiceApi2.getInstance().pay(req).blockingFirst().data.orderId;
    }

    @Test
    public void gameOrdersPagedFilteredShownAndCancelled() {
        Store.Account user = login("order13");
        String older = gameOrder(user, 6);
        store.order(older).addProperty("create_time", "2020-01-05 10:00:00");
        String paid = gameOrder(user, 30);
        store.markOrderPaid(paid);
        for (int i = 0; i < 9; i++) {
            gameOrder(user, 1);
        }
        OrderPresenter orders = new OrderPresenter();
        orders.attachView(page);

        List<OrderItem> list = page.await(() -> orders.order(true, "", "1"));
        assertEquals(10, list.size());
        assertFalse(page.noMore);
        assertEquals(paid, list.get(9).orderId);
        assertEquals("已支付", list.get(9).statusStr);
        list = page.await(() -> orders.order(false, "", "1"));
        assertEquals(11, list.size());
        assertTrue(page.noMore);
        assertEquals(0, list.get(10).status);
        assertEquals("6.00", list.get(10).amount);

        list = page.await(() -> orders.order(true, "2020-01", "1"));
        assertEquals(1, list.size());
        assertEquals(older, list.get(0).orderId);
        assertEquals(0, page.<List<?>>await(() -> orders.order(true, "", "2")).size());
        assertTrue(page.notData);

        OrderInfoBean info = page.await(() -> orders.orderInfo("1", older));
        assertEquals("未发货", info.cpStatusStr);
        assertEquals("订单不存在", page.await(() -> orders.orderInfo("2", older)));

        assertEquals(true, page.await(() -> orders.cancelOrder("1", older, ok -> page.answers.add(ok))));
        list = page.await(() -> orders.order(true, "2020-01", "1"));
        assertEquals("已取消", list.get(0).statusStr);
        // a paid order stays as it is
        assertEquals("订单已支付或已取消，无法取消", page.await(() -> orders.cancelOrder("1", paid, null)));
        login("other13");
        assertEquals(0, page.<List<?>>await(() -> orders.order(true, "", "1")).size());
    }

    @Test
    public void topUpStaysUnpaidUntilATestMarksItPaid() {
        login("coin13");
        PlatformMoneyPresenter coins = new PlatformMoneyPresenter();
        coins.attachView(page);
        assertEquals("0.00", page.<PlatformBean>await(() -> coins.platformMoney(page::answer)).amount);
        List<PayTypeBean> types = page.await(() -> coins.payTypeList(page::answer));
        assertEquals("kdh5", types.get(2).payType);

        PayBean bean = page.await(() -> coins.pay("kdh5", "30", "1", "coin13", page::answer));
        assertEquals(0, bean.payStatus);
        // PayManager opens the channel's page, which takes no payment, and reports nothing
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        PayManager.getInstance().registerPayCallPay(activity, new OnPayResultListenter() {
            @Override
            public void onSuccess(int tag, String msg) {
                results.add("success " + msg);
            }

            @Override
            public void onError(int tag, String msg) {
                results.add("error " + msg);
            }
        });
        PayManager.getInstance().pay(activity, "kdh5", bean);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        PayManager.getInstance().unregisterPayCallback(activity);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(StandIn.SERVER.baseUrl() + "/pay/page?orderid=" + bean.orderId, opened.getDataString());
        assertTrue(results.isEmpty());
        assertEquals("0.00", page.<PlatformBean>await(() -> coins.platformMoney(page::answer)).amount);
        assertEquals(0, page.<List<?>>await(() -> coins.platformPayDetails(true, "", "0")).size());

        assertTrue(store.markOrderPaid(bean.orderId));
        assertEquals("30.00", page.<PlatformBean>await(() -> coins.platformMoney(page::answer)).amount);
        List<PayDetailsItem> details = page.await(() -> coins.platformPayDetails(true, "", "1"));
        assertEquals("+30.00", details.get(0).amount);
        assertEquals(0, page.<List<?>>await(() -> coins.platformPayDetails(true, "", "2")).size());
    }

    @Test
    public void topUpForAnotherAccountCreditsThatAccount() {
        login("friend13");
        login("buyer13");
        PlatformMoneyPresenter coins = new PlatformMoneyPresenter();
        coins.attachView(page);
        assertEquals("充值账号不存在", page.await(() -> coins.pay("wx-wap", "50", "2", "nobody13", page::answer)));
        assertEquals("充值金额有误", page.await(() -> coins.pay("wx-wap", "0", "1", "buyer13", page::answer)));

        PayBean bean = page.await(() -> coins.pay("wx-wap", "50", "2", "friend13", page::answer));
        assertTrue(bean.wxpayh5.mwebUrl.endsWith(bean.orderId));
        store.markOrderPaid(bean.orderId);
        assertEquals("0.00", page.<PlatformBean>await(() -> coins.platformMoney(page::answer)).amount);
        OrderPresenter orders = new OrderPresenter();
        orders.attachView(page);
        assertEquals(bean.orderId, page.<List<OrderItem>>await(() -> orders.order(true, "", "2")).get(0).orderId);
        login("friend13");
        assertEquals("50.00", page.<PlatformBean>await(() -> coins.platformMoney(page::answer)).amount);
    }

    @Test
    public void activitiesListAndDetails() {
        login("act13");
        ActivityPresenter activities = new ActivityPresenter();
        activities.attachView(page);
        List<ActivityItem> list = page.await(() -> activities.activity(true));
        assertEquals(3, list.size());
        assertTrue(page.noMore);
        assertEquals("首充双倍返利", list.get(1).title);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1746057600000L)), list.get(1).createTime);

        ActivityDetail detail = page.await(() -> activities.activityDetails(String.valueOf(list.get(1).id)));
        assertEquals("充值活动", detail.typeName);
        assertEquals("1746057600", detail.createTime);
        assertTrue(detail.content.contains("首次充值"));
        assertEquals("活动不存在", page.await(() -> activities.activityDetails("99")));
    }
}
