/*
 * Tests PayActivity from the extras showPay puts to the result the game hears. Each test opens the
 * screen from an intent, waits until the pay-type list has an adapter, and acts on it. The orders
 * it created are then read from StandIn.SERVER's store, and the outcome is compared with the
 * strings that PayPresenter.mOnPayResultListener recorded in results, or with toasts in the demo
 * tests. confirm() and leave() take an order through FloatWebActivity and back, markOrderPaid
 * stands for payment, and unthrottle() zeroes SDKManagerPresenter.lastClickTime before each entry
 * call. Other tests seed vouchers or edit the store's pay catalogue and check what the screen
 * shows and which paytype, coupon and status an order gets.
 */
package com.rennonix.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.SDkManager;
import com.rennonix.sdk.StandIn;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.listener.OnPayResultListenter;
import com.rennonix.sdk.mvp.presenter.PayPresenter;
import com.rennonix.sdk.mvp.presenter.SDKManagerPresenter;
import com.rennonix.sdk.service.net.req.ReqCoin;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;
import com.rennonix.sdk.util.MResource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.Store;

/**
 * The game's pay: PayActivity started as SDKManagerPresenter.showPay starts it, against the
 * stand-in (orders unpaid, coins only from top-ups the test pays), up to the result the game's
 * listener gets, and in the QILIN and YIYOU demos through their facades.
 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Store store = StandIn.SERVER.store;
    /**
     * Each entry is "code:orderId" on success or "code:msg" on error.
     */
    private final List<String> results = new ArrayList<>();
    private Store.Account account;

    /**
     * Creates a fresh account and logs it in under a new token. It also replaces the static pay
     * listener, so results only ever holds this test's callbacks.
     */
    @Before
    public void logInAndListen() {
        StandIn.use();
        DeviceManager.getInstance(app);
        synchronized (store) {
            account = store.createAccount("payer" + System.nanoTime() % 1_000_000, "password1");
            account.token = "paytoken" + System.nanoTime();
        }
        UserManager.getInstance().saveToken(app, false, account.token, account.username, "password1", account.username, 0);
        PayPresenter.mOnPayResultListener = new OnPayResultListenter() {
            @Override
            public void onSuccess(int code, String orderId) {
                results.add(code + ":" + orderId);
            }

            @Override
            public void onError(int code, String msg) {
                results.add(code + ":" + msg);
            }
        };
        // The package manager gets an installed package named com.tencent.mm before each test.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /** The pay screen with the extras showPay puts, once the stand-in's pay info is shown. */
    private PayActivity open(double money) {
        // The extras carry the same charge_* keys that showPay puts; money is a double.
        return shown(new Intent(app, PayActivity.class).putExtra("charge_money", money)
                .putExtra("charge_roleid", "r1").putExtra("charge_rolename", "勇者").putExtra("charge_rolelevel", "9")
                .putExtra("charge_productname", "60钻石").putExtra("charge_serverid", "s1")
                .putExtra("charge_attach", "cp-1").putExtra("charge_servername", "一区"));
    }

    private PayActivity shown(Intent intent) {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // The pay-type list only gets an adapter once the pay info has been bound, so this marks
        // the screen as ready.
        StandIn.waitFor(() -> PayActivityTest.<RecyclerView>view(pay, "rennonix_recyclerView_pay_type").getAdapter() != null);
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS); // coin defaults come 5 ms later
        return pay;
    }

    private static <V extends View> V view(PayActivity pay, String id) {
        return pay.findViewById(MResource.getIdByName(pay, "id", id));
    }

    private static String text(PayActivity pay, String id) {
        return PayActivityTest.<TextView>view(pay, id).getText().toString();
    }

    /**
     * Returns the most recent order in the store. The list must not be empty, since index -1 would
     * throw.
     */
    private JsonObject lastOrder() {
        return store.orders.get(store.orders.size() - 1);
    }

    /** Confirms, and opens the channel's H5 page the screen asks for. */
    private ActivityController<FloatWebActivity> confirm(PayActivity pay) {
        view(pay, "rennonix_id_pay_btn_confirm").performClick();
        StandIn.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(FloatWebActivity.class, shadowOf(pay).getNextStartedActivity()).setup();
    }

    /** Leaves the H5 page by the back key, as the user does after the wallet app; the result closes the screen. */
    private void leave(PayActivity pay, ActivityController<FloatWebActivity> web) {
        // Sends only the key-down event, which is enough to finish the web activity.
        web.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.get().isFinishing());
        // Pausing, stopping and destroying the web activity is what delivers the outcome back to
        // the pay screen, which then finishes.
        web.pause().stop().destroy();
        StandIn.waitFor(pay::isFinishing);
    }

    /**
     * lastClickTime is static and left over from earlier calls. Zeroing it before every showPay or
     * demo charge keeps back-to-back calls in one test from interfering.
     */
    private static void unthrottle() throws Exception {
        Field lastClick = SDKManagerPresenter.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    @Test
    public void showPayOpensTheScreenWithTheAmountAndClosingReportsCancel() throws Exception {
        unthrottle();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SDkManager.getInstance().showPay(game, 30.0, "r1", "勇者", "9", "s1", "一区", "60钻石", "cp-1",
                PayPresenter.mOnPayResultListener);
        StandIn.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent shown = shadowOf(game).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), shown.getComponent().getClassName());
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shown).setup().get();
        StandIn.waitFor(() -> text(pay, "rennonix_account_role").contains("勇者"));
        // 30.0 is shown as "¥ 30", without decimals.
        assertEquals("¥ 30", text(pay, "rennonix_order_amount"));

        pay.onBackPressed();

        assertTrue(pay.isFinishing());
        // Leaving the screen itself by back reports code 0 with "支付取消".
        assertEquals(Collections.singletonList("0:支付取消"), results);
    }

    @Test
    public void orderLeftUnpaidOnTheChannelPageReportsCancel() {
        PayActivity pay = open(30);
        ActivityController<FloatWebActivity> web = confirm(pay);
        JsonObject order = lastOrder();
        assertEquals(account.username, order.get("username").getAsString());
        assertEquals("wx-wap", order.get("paytype").getAsString());
        // The order records the account, the default channel "wx-wap" and the integer amount.
        assertEquals(30, order.get("money").getAsInt());
        WebView page = web.get().findViewById(MResource.getIdByName(pay, "id", "rennonix_id_web_webview"));
        // The web page loads baseUrl + "/pay/page?orderid=" + the order id, with a Referer header
        // equal to baseUrl.
        assertEquals(StandIn.SERVER.baseUrl() + "/pay/page?orderid=" + order.get("orderid").getAsString(),
                shadowOf(page).getLastLoadedUrl());
        assertEquals(StandIn.SERVER.baseUrl(), shadowOf(page).getLastAdditionalHttpHeaders().get("Referer"));
        assertFalse("the pay screen waits for the result", pay.isFinishing());

        leave(pay, web);

        // Leaving the channel page with the order unpaid reports code -1, a different code from
        // the 0 for backing out of the screen, and the order's status stays 0.
        assertEquals(Collections.singletonList("-1:用户取消充值!"), results);
        assertEquals(0, order.get("status").getAsInt());
    }

    @Test
    public void orderMarkedPaidReportsSuccessWithItsId() {
        PayActivity pay = open(6);
        ActivityController<FloatWebActivity> web = confirm(pay);
        String orderId = lastOrder().get("orderid").getAsString();

        // markOrderPaid returns true for an order it knows. Leaving afterwards reports code 1 with
        // the order id.
        assertTrue(store.markOrderPaid(orderId));
        leave(pay, web);

        assertEquals(Collections.singletonList("1:" + orderId), results);
    }

    /**
     * A demo's charge button with 30, as a player taps it: the pay screen shows the amount; closed
     * unpaid the game shows its failure, and an order the test marks paid its success.
     */
    private void chargeInDemo(Class<? extends Activity> demoClass, int moneyField, int chargeButton) throws Exception {
        // Sets the store's notice to null, null before the demo opens.
        store.setNotice(null, null);
        Activity demo = Robolectric.buildActivity(demoClass).setup().get();
        ((EditText) demo.findViewById(moneyField)).setText("30");
        // A one-element array lets the lambda hand the opened screen back to this method.
        PayActivity[] pay = new PayActivity[1];
        Runnable charge = () -> {
            demo.findViewById(chargeButton).performClick();
            StandIn.waitFor(() -> shadowOf(demo).peekNextStartedActivity() != null);
            pay[0] = shown(shadowOf(demo).getNextStartedActivity());
            assertEquals("¥ 30", text(pay[0], "rennonix_order_amount"));
        };
        // Zeroed before each of the two charges, because they run back to back.
        unthrottle();
        charge.run();
        pay[0].onBackPressed();
        // The demo turns the screen closed unpaid into the "交易失败" toast.
        assertEquals("交易失败", ShadowToast.getTextOfLatestToast());

        unthrottle();
        charge.run();
        ActivityController<FloatWebActivity> web = confirm(pay[0]);
        assertTrue(store.markOrderPaid(lastOrder().get("orderid").getAsString()));
        leave(pay[0], web);
        // A paid order becomes the "交易成功" toast.
        assertEquals("交易成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qilinDemoHearsTheScreenClosedAndTheOrderPaid() throws Exception {
        chargeInDemo(com.vellalor.channel.MainActivity.class, com.vellalor.channel.R.id.et_money,
                com.vellalor.channel.R.id.btn_charge_demo);
    }

    @Test
    @Config(application = com.velvolor.channel.TestApplication.class)
    public void yiyouDemoHearsTheScreenClosedAndTheOrderPaid() throws Exception {
        chargeInDemo(com.velvolor.channel.MainActivity.class, com.velvolor.channel.R.id.et_money,
                com.velvolor.channel.R.id.btn_charge_demo);
    }

    /** A game's pay with the money field left empty: each facade answers its pay error, no exception escapes. */
    @Test
    public void payWithoutAnAmountReportsTheError() {
        // Both callback interfaces declare the same two methods, so one class serves both facades
        // and writes into results.
        class Heard implements com.ql.sdk.listener.OnPayCallback, com.yy.sdk.listener.OnPayCallback {
            public void paySuccess(int code, String msg) { results.add(code + ":" + msg); }
            public void payError(int code, String msg) { results.add(code + ":" + msg); }
        }
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        com.ql.sdk.listener.PayParam noMoney = new com.ql.sdk.listener.PayParam();
        // The QILIN facade is called first, then YIYOU. Both receive the same empty com.ql
        // PayParam.
        com.ql.sdk.QILINSDKManager.getInstance().pay(game, noMoney, new Heard());
        com.yy.sdk.YIYOUSDKManager.getInstance().pay(game, noMoney, new Heard());
        // Each facade answers -999 "支付金额有误" through payError, in call order.
        assertEquals(java.util.Arrays.asList("-999:支付金额有误", "-999:支付金额有误"), results);
    }

    /** The player's platform-coin balance and statement of type ("2" spending), as the stand-in gives them. */
    private String coins(String type) {
        ReqCoin req = new ReqCoin();
        req.token = account.token;
        req.type = type;
        req.month = "";
        StringBuilder coins = new StringBuilder(ServiceApi2.getInstance().platformMoney(req).blockingFirst().data.amount);
        for (com.rennonix.sdk.bean.pay.PayDetailsItem item : ServiceApi2.getInstance().platformPayDetails(req).blockingFirst().data.data) {
            coins.append(" ").append(item.amount);
        }
        return coins.toString();
    }

    /**
     * The QILIN demo's charge with platform coins from a top-up the test pays: an amount they cover
     * is paid from them at once (the game's success, the coins spent); a bigger one adds the channel
     * for the rest and stays unpaid, the coins kept.
     */
    @Test
    public void qilinDemoPaysWithPlatformCoins() throws Exception {
        // Gives the account 66 platform coins through a paid top-up before the demo opens.
        StandIn.paidTopUp(account.token, "66");
        store.setNotice(null, null);
        Activity demo = Robolectric.buildActivity(com.vellalor.channel.MainActivity.class).setup().get();
        PayActivity[] pay = new PayActivity[1];
        java.util.function.Consumer<String> charge = money -> {
            ((EditText) demo.findViewById(com.vellalor.channel.R.id.et_money)).setText(money);
            demo.findViewById(com.vellalor.channel.R.id.btn_charge_demo).performClick();
            StandIn.waitFor(() -> shadowOf(demo).peekNextStartedActivity() != null);
            pay[0] = shown(shadowOf(demo).getNextStartedActivity());
            // The coin row is visible whenever the account holds coins.
            assertEquals(View.VISIBLE, view(pay[0], "rennonix_ptb_rl").getVisibility());
        };
        unthrottle();
        charge.accept("30");
        assertEquals("66.0", text(pay[0], "rennonix_balance"));
        view(pay[0], "rennonix_id_pay_btn_confirm").performClick();
        // 30 is within the 66 coins, so confirm closes the screen at once with no channel page in
        // between.
        StandIn.waitFor(pay[0]::isFinishing);
        assertTrue(ShadowToast.showedToast("交易成功"));
        assertEquals("coinpay", lastOrder().get("paytype").getAsString());
        // The balance drops to 36.00, and the spending statement shows -30.00.
        assertEquals("36.00 -30.00", coins("2"));

        unthrottle();
        charge.accept("50");
        // 50 exceeds the 36 coins left, so the coins cover 36.0 and the channel must pay 50 − 36 =
        // 14.0.
        assertEquals("平台币抵扣¥36.0,还需支付¥14.0", text(pay[0], "rennonix_pay_result"));
        leave(pay[0], confirm(pay[0]));
        assertEquals("交易失败", ShadowToast.getTextOfLatestToast());
        // The order combines coins and the channel ("coin-wx-wap") and stays unpaid at status 0.
        assertEquals("coin-wx-wap", lastOrder().get("paytype").getAsString());
        assertEquals(0, lastOrder().get("status").getAsInt());
        // The balance is still 36.00, so no coins are taken for the unpaid order. Type "0" lists
        // both the -30.00 spending and the +66.00 top-up.
        assertEquals("36.00 -30.00 +66.00", coins("0"));
    }

    /** Gives the player the data file's voucher voucherId as held voucher id, received today. */
    private void holdVoucher(int id, int voucherId) {
        JsonObject voucher = new JsonObject();
        voucher.addProperty("id", id);
        voucher.addProperty("voucher_id", voucherId);
        voucher.addProperty("code", "P" + id);
        voucher.addProperty("receive_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        voucher.addProperty("use_time", "");
        voucher.addProperty("from", "receive");
        synchronized (store) {
            store.vouchers.computeIfAbsent(account.username, k -> new ArrayList<>()).add(voucher);
        }
    }

    @Test
    public void payTypesAndVouchersTheScreenApplies() {
        holdVoucher(71, 1); // 5 yuan, no minimum
        holdVoucher(72, 3); // 30 yuan from 100
        PayActivity pay = open(30);

        RecyclerView types = view(pay, "rennonix_recyclerView_pay_type");
        // At 30, only voucher 71 applies, because 72 needs 100.
        assertEquals("coins are rows of their own, not channels", 2, types.getAdapter().getItemCount());
        // The account holds no coins, so both coin rows are hidden.
        assertEquals(View.GONE, view(pay, "rennonix_ptb_rl").getVisibility());
        assertEquals(View.GONE, view(pay, "rennonix_privilege_ptb_rl").getVisibility());
        assertEquals("-￥5", text(pay, "rennonix_voucher"));
        // Voucher 71 is preselected, so the remainder is 30 − 5 = 25.0.
        assertEquals("代金劵减¥5,还需支付¥25.0", text(pay, "rennonix_pay_result"));
        view(pay, "rennonix_voucher").performClick();
        // 50 ms of main-looper time lets the voucher list appear before its rows are read.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        RecyclerView vouchers = view(pay, "rennonix_recyclerView_voucher");
        assertTrue(vouchers.findViewHolderForAdapterPosition(0).itemView.isEnabled());
        assertFalse("below its minimum", vouchers.findViewHolderForAdapterPosition(1).itemView.isEnabled());
        // Clicking the voucher view a second time closes the list before confirming.
        view(pay, "rennonix_voucher").performClick();

        confirm(pay);
        assertEquals("wx-wap", lastOrder().get("paytype").getAsString());
        // The channel order records the chosen voucher as coupon_id 71.
        assertEquals(71, lastOrder().get("coupon_id").getAsInt());

        PayActivity small = open(5);
        // At 5 the voucher covers the whole amount, so the channel list is hidden.
        assertEquals(View.GONE, view(small, "rennonix_recyclerView_pay_type").getVisibility());
        view(small, "rennonix_id_pay_btn_confirm").performClick();
        // Waits for an order of 5, since earlier orders from this test are still in the store.
        StandIn.waitFor(() -> lastOrder().get("money").getAsInt() == 5);
        assertEquals("the voucher pays it all", "coupon", lastOrder().get("paytype").getAsString());
        // The coupon-only order is still created with status 0.
        assertEquals(0, lastOrder().get("status").getAsInt());
    }

    /** Seven vouchers for 30, the 3rd, 4th and 7th from 100: picking the others in turn never marks those. */
    @Test
    public void voucherBelowItsMinimumNeverShowsTheCheckMark() {
        List<Integer> from100 = java.util.Arrays.asList(2, 3, 6);
        for (int i = 0; i < 7; i++) {
            // Positions 2, 3 and 6 hold voucher 3 (from 100); the others hold voucher 1, with ids
            // 80 to 86.
            holdVoucher(80 + i, from100.contains(i) ? 3 : 1);
        }
        PayActivity pay = open(30);
        RecyclerView vouchers = view(pay, "rennonix_recyclerView_voucher");
        // Reopens the list for each pick and first checks that the three rows from 100 are
        // disabled with their check mark INVISIBLE. It then clicks the picked row, ending with
        // position 4 picked twice.
        for (int pick : new int[]{4, 5, 0, 1, 4}) {
            view(pay, "rennonix_voucher").performClick();
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            for (int i : from100) {
                View row = vouchers.findViewHolderForAdapterPosition(i).itemView;
                assertFalse(row.isEnabled());
                assertEquals("row " + i, View.INVISIBLE, row.findViewById(MResource.getIdByName(pay, "id", "rennonix_voucher_checked")).getVisibility());
            }
            vouchers.findViewHolderForAdapterPosition(pick).itemView.performClick();
        }
    }

    /** Exclusive coins the server writes as a decimal, as it does platform coins. */
    @Test
    public void exclusiveCoinsAsADecimalShowThePayInfo() {
        // lebi is written as the string "0.00", outside the store's monitor, before the screen
        // asks for pay info.
        account.lebi = "0.00";
        PayActivity pay = open(30);
        assertEquals(View.GONE, view(pay, "rennonix_privilege_ptb_rl").getVisibility());
        // The screen still shows its 2 channels, with the exclusive-coin row hidden.
        assertEquals(2, PayActivityTest.<RecyclerView>view(pay, "rennonix_recyclerView_pay_type").getAdapter().getItemCount());
    }

    /** Pay info whose channels are all coins: the screen shows with no channel to pick. */
    @Test
    public void payInfoWithoutChannelsShowsTheScreen() {
        com.google.gson.JsonArray types = store.catalogue("pay").getAsJsonObject().getAsJsonArray("pay_types");
        com.google.gson.JsonElement alipay, weChat;
        synchronized (store) {
            // Index 3 is removed before index 2, so index 2 still refers to the element it held
            // originally.
            alipay = types.remove(3);
            weChat = types.remove(2);
        }
        try {
            PayActivity pay = open(30);
            assertEquals(0, PayActivityTest.<RecyclerView>view(pay, "rennonix_recyclerView_pay_type").getAdapter().getItemCount());
        } finally {
            synchronized (store) {
                types.add(weChat);
                types.add(alipay);
            }
        }
    }
}
