/*
 * Drives FloatActivity's order, recharge and activity pages end to end against the StandIn
 * server's shared Store. Each test starts from logIn, which creates a new account, saves its
 * token, installs a package, forces landscape and builds the menu. Helpers then tap menu items,
 * reach the fragment on top of the current pager page, and find views by resource name. Pays come
 * from SDkManager.showPay through PayActivity, and top-ups leave through FloatWebActivity; the
 * store marks an order paid only when a test asks it to. Each tap advances the clock first and
 * idles the main looper afterwards.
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.base.sdk.base.BaseFirstFragment;
import com.base.sdk.base.BaseHViewPagerFragment;
import com.base.sdk.widget.FragmentViewPagerAdapter;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.SDkManager;
import com.rennonix.sdk.StandIn;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.constants.Constants;
import com.rennonix.sdk.mvp.model.ScreenType;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import server.Store;

/**
 * The float menu's 订单, 充值 and 活动 pages as the player uses them, against the stand-in: the
 * game's pay listed, filtered, shown and cancelled; top-ups through the channel page, the balance
 * raised only by one a test marks paid; the activities and their details.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuPagesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Store store = StandIn.SERVER.store;
    /**
     * A new account for each test, so the pages list only the orders and balance that test
     * creates.
     */
    private Store.Account account;
    /**
     * Built in logIn, and built again for each round of
     * rechargePageShowsWhenTheServerOffersNoPayType.
     */
    private FloatActivity menu;

    @Before
    public void logIn() {
        StandIn.use();
        DeviceManager.getInstance(app);
        synchronized (store) {
            // The account is created under the store's lock, as the other direct edits to the
            // store in these tests are, and the nanoTime suffix keeps names unique across tests.
            account = store.createAccount("pages" + System.nanoTime() % 1_000_000, "password1");
            account.token = "pagestoken" + System.nanoTime();
        }
        UserManager.getInstance().saveToken(app, false, account.token, account.username, "password1", account.username, 0);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Adds a package with that name to the shadow package manager before the menu is built, so
        // the pages are created with it already installed.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // Landscape is set before FloatActivity is built, so the menu is created for that screen
        // type.
        Constants.SCREEN_TYPE = ScreenType.SCREEN_LAND;
        menu = Robolectric.buildActivity(FloatActivity.class).setup().get();
        // Runs the work the menu posted during setup.
        ShadowLooper.idleMainLooper();
    }

    /** A pay of money from the game: showPay's screen, confirmed on its first channel. */
    private String payFromTheGame(double money) {
        // Zeroes SDKManagerPresenter's static lastClickTime, so a second showPay in the same test
        // is not held back by the time of the first.
        ReflectionHelpers.setStaticField(SDKManagerPresenter.class, "lastClickTime", 0L);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SDkManager.getInstance().showPay(game, money, "r1", "勇者", "9", "s1", "一区", "60钻石", "cp-1", PayPresenter.mOnPayResultListener);
        // Robolectric records started activities without launching them, so the intent showPay
        // started is used to build PayActivity by hand.
        StandIn.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // The pay types load asynchronously. Once the adapter appears, the looper runs 10 ms more,
        // so posts with short delays also finish before confirm is tapped.
        StandIn.waitFor(() -> this.<RecyclerView>find(pay.getWindow().getDecorView(), "rennonix_recyclerView_pay_type").getAdapter() != null);
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        tap(find(pay.getWindow().getDecorView(), "rennonix_id_pay_btn_confirm"));
        StandIn.waitFor(() -> shadowOf(pay).getNextStartedActivity() != null); // its channel's page
        // Takes the last order the store recorded, which the confirm has just created.
        return store.orders.get(store.orders.size() - 1).get("orderid").getAsString();
    }

    /** Taps the menu item (我的 0, 活动 1, 订单 2, 充值 3) and answers the screen on top of its page. */
    @SuppressWarnings("unchecked")
    private <F extends BaseFirstFragment> F page(int item) {
        // The first child of each menu item is the view that gets the tap, and item indexes follow
        // the order noted above.
        tap(((ViewGroup) this.<ViewGroup>find(menu.getWindow().getDecorView(), "rennonix_float_main_menuitem").getChildAt(item)).getChildAt(0));
        // The cast is unchecked, so naming the wrong fragment type fails only when the caller uses
        // the result.
        return (F) top();
    }

    private Fragment top() {
        ViewPager pager = find(menu.getWindow().getDecorView(), "rennonix_float_view_pager");
        // The adapter's item at the pager's current position is the page fragment. Its mFragments
        // list holds the screens opened within that page, with the newest last.
        BaseHViewPagerFragment page = (BaseHViewPagerFragment) ((FragmentViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        // The looper is idled before reading the list, so a screen that was just pushed or popped
        // is reflected.
        ShadowLooper.idleMainLooper();
        return page.mFragments.get(page.mFragments.size() - 1);
    }

    private static void tap(View view) {
        // The clock moves 600 ms ahead of each tap, so any check on the time since the last click
        // sees at least that gap.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        view.performClick();
        // Runs the work the click posted, so the caller sees its effects straight away.
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V find(Object in, String id) {
        // A fragment is searched from its mContentView; any other argument must be a View, or the
        // cast fails.
        View root = in instanceof BaseFirstFragment ? ((BaseFirstFragment) in).mContentView : (View) in;
        return (V) root.findViewById(MResource.getIdByName(app, "id", id));
    }

    private String text(Object in, String id) {
        return this.<TextView>find(in, id).getText().toString();
    }

    private View row(RecyclerView rows, int position) {
        // Idling first lets the RecyclerView bind new data. findViewHolderForAdapterPosition gives
        // null for a row that is not laid out, which fails here with a NullPointerException.
        ShadowLooper.idleMainLooper();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The picker dialog open now: its view with the given id. */
    private <V extends View> V picker(String id) {
        // The dialog is reached through its btnSubmit view, whose root view holds every wheel and
        // button of the picker.
        return find(ShadowDialog.getLatestDialog().findViewById(MResource.getIdByName(app, "id", "btnSubmit")).getRootView(), id);
    }

    /** Turns a wheel to value as a swipe does. */
    private static void turn(NumberPicker wheel, int value) {
        // Calling setValueInternal with true notifies the value-change listener, which a plain
        // setValue does not, so the picker reacts as it would to a swipe.
        ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    @Test
    public void ordersPageListsTheGamePayShowsCancelsAndFilters() {
        // The first order is back-dated to January 2020 in the store, so only it falls in the
        // month picked later, and the newer 30.00 order lists first.
        String old = payFromTheGame(6);
        store.order(old).addProperty("create_time", "2020-01-05 10:00:00");
        String orderId = payFromTheGame(30);
        BaseFirstFragment orders = page(2);
        RecyclerView rows = find(orders, "rennonix_recyclerView");
        // This account's two orders are listed, the newest at row 0.
        StandIn.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        View first = row(rows, 0);
        assertEquals("未支付", text(first, "rennonix_pay_status"));
        assertEquals("30.00元", text(first, "rennonix_money"));

        // its details, and back
        tap(first);
        // Tapping a row pushes a details screen onto the same page's list, so top() now returns
        // it.
        BaseFirstFragment details = (BaseFirstFragment) top();
        StandIn.waitFor(() -> text(details, "rennonix_order_code").equals(orderId));
        assertEquals("未支付", text(details, "rennonix_pay_status"));
        assertEquals("30.00元", text(details, "rennonix_money"));
        tap(find(details, "rennonix_water_back"));
        // Back must pop the details and leave the same list fragment instance on top.
        assertTrue(top() == orders);

        // cancelled, it stays listed as such, without its cancel button
        tap(find(first, "rennonix_cancel_pay"));
        // The row is read again after the wait, since the row view from before may have been
        // rebound. The older order, still unpaid, keeps its cancel button at row 1.
        StandIn.waitFor(() -> "已取消".equals(text(row(rows, 0), "rennonix_pay_status")));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, find(row(rows, 0), "rennonix_cancel_pay").getVisibility());
        assertEquals(View.VISIBLE, find(row(rows, 1), "rennonix_cancel_pay").getVisibility());

        // by month: the picker stops at this month; January 2020 holds the older order
        tap(find(orders, "rennonix_month"));
        Calendar now = Calendar.getInstance();
        NumberPicker year = picker("year");
        NumberPicker month = picker("month");
        // Calendar.MONTH counts from zero, so the month wheel's maximum equals the current month
        // index, for example 5 in June; after turning to a past year the maximum is 11.
        assertEquals(now.get(Calendar.YEAR), year.getMaxValue());
        assertEquals(now.get(Calendar.MONTH), month.getMaxValue());
        // The type button is disabled while the month picker is open.
        assertFalse(find(orders, "rennonix_game_pay").isEnabled());
        turn(year, 2020);
        assertEquals(11, month.getMaxValue());
        turn(month, 0);
        tap(picker("btnSubmit"));
        StandIn.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // The month button takes the chosen month as its text, and the type button is enabled
        // again once the picker closes.
        assertEquals("2020-01", text(orders, "rennonix_month"));
        assertTrue(find(orders, "rennonix_game_pay").isEnabled());
        assertEquals("6.00元", text(row(rows, 0), "rennonix_money"));

        // by type: cancelling the picker changes nothing; platform-coin top-ups there are none
        tap(find(orders, "rennonix_game_pay"));
        // The month button being enabled after cancel shows the picker closed without applying the
        // turned value.
        turn(picker("options1"), 1);
        tap(picker("btnCancel"));
        assertTrue(find(orders, "rennonix_month").isEnabled());
        tap(find(orders, "rennonix_game_pay"));
        // The label of option 1 on the first wheel becomes the button's text, and an empty list
        // brings up the not_data view.
        turn(picker("options1"), 1);
        tap(picker("btnSubmit"));
        StandIn.waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals("平台币充值", text(orders, "rennonix_game_pay"));
        assertEquals(View.VISIBLE, find(orders, "not_data").getVisibility());
    }

    /** The recharge page once its balance and pay types are shown. */
    private BaseFirstFragment rechargePage() {
        // Waits for both the pay types and the balance text, which arrive separately.
        BaseFirstFragment recharge = page(3);
        RecyclerView types = find(recharge, "rennonix_recyclerView_pay_type");
        StandIn.waitFor(() -> types.getAdapter() != null && text(recharge, "rennonix_platform_money").length() > 0);
        return recharge;
    }

    /** The channel page (WeChat's H5) a confirmed top-up opens, left as the player does; answers its order. */
    private String leaveTheChannel(boolean markPaid) {
        // Confirming a top-up starts FloatWebActivity from the menu, and its intent carries the
        // order id and the pay page URL built from the base URL.
        StandIn.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent channel = shadowOf(menu).getNextStartedActivity();
        assertEquals(FloatWebActivity.class.getName(), channel.getComponent().getClassName());
        String orderId = channel.getStringExtra("orderId");
        assertEquals(StandIn.SERVER.baseUrl() + "/pay/page?orderid=" + orderId, channel.getStringExtra("url"));
        // The order is marked paid in the store before the page is left, so whatever the menu
        // checks on return already sees it paid.
        if (markPaid) {
            assertTrue(store.markOrderPaid(orderId));
        }
        ActivityController<FloatWebActivity> web = Robolectric.buildActivity(FloatWebActivity.class, channel).setup();
        // Back is pressed as a player would press it, then the controller takes the activity
        // through pause, stop and destroy so its closing callbacks run.
        web.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.pause().stop().destroy();
        return orderId;
    }

    @Test
    public void rechargePageTopsUpThroughTheChannelAndOnlyAPaidOneCounts() {
        BaseFirstFragment recharge = rechargePage();
        // A new account shows 0.0 before any top-up; later fetched balances show two decimals, as
        // in 12.50.
        assertEquals("平台币余额：0.0", text(recharge, "rennonix_platform_money"));
        // The store's default catalogue offers four pay types to this page.
        assertEquals(4, this.<RecyclerView>find(recharge, "rennonix_recyclerView_pay_type").getAdapter().getItemCount());

        // A top-up left unpaid at the channel is reported as cancelled by the user, and the
        // balance stays at 0.0.
        tap(find(recharge, "rennonix_confirm"));
        leaveTheChannel(false);
        StandIn.waitFor(() -> "支付失败：用户取消充值!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("平台币余额：0.0", text(recharge, "rennonix_platform_money"));

        // The entered 12.5 comes back as 12.50 once paid, and the success toast names the paid
        // order.
        this.<EditText>find(recharge, "rennonix_input_pay_money").setText("12.5");
        tap(find(recharge, "rennonix_confirm"));
        String paid = leaveTheChannel(true);
        StandIn.waitFor(() -> text(recharge, "rennonix_platform_money").equals("平台币余额：12.50"));
        assertEquals("支付成功：" + paid, ShadowToast.getTextOfLatestToast());

        // the statement lists the paid one alone
        tap(find(recharge, "rennonix_pay_details"));
        // top() returns the statement screen pushed onto the recharge page, and the unpaid top-up
        // from earlier in this test must not appear.
        BaseFirstFragment statement = (BaseFirstFragment) top();
        RecyclerView rows = find(statement, "rennonix_recyclerView");
        StandIn.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("+12.50", text(row(rows, 0), "rennonix_money"));
    }

    /** Top-up channels that are only the one the page leaves out, then none at all. */
    @Test
    public void rechargePageShowsWhenTheServerOffersNoPayType() {
        // types is the store's live array and is edited in place. offered is a deep copy used in
        // finally to restore it, so later tests see the full catalogue.
        com.google.gson.JsonArray types = store.catalogue("coin_pay_types").getAsJsonArray();
        com.google.gson.JsonArray offered = types.deepCopy();
        com.google.gson.JsonObject leftOut = new com.google.gson.JsonObject();
        // A list holding only this type must show as empty, the same as a list with no types at
        // all.
        leftOut.addProperty("paytype", "xzzfsmf");
        leftOut.addProperty("payname", "扫码支付");
        try {
            for (boolean leftOutOnly : new boolean[]{true, false}) {
                synchronized (store) {
                    while (types.size() > 0) {
                        types.remove(0);
                    }
                    if (leftOutOnly) {
                        types.add(leftOut);
                    }
                }
                // A new menu is built each round, so the recharge page fetches the changed types
                // afresh.
                menu = Robolectric.buildActivity(FloatActivity.class).setup().get();
                BaseFirstFragment recharge = rechargePage();
                assertEquals(0, this.<RecyclerView>find(recharge, "rennonix_recyclerView_pay_type").getAdapter().getItemCount());
                // The balance is still shown when no pay type is offered.
                assertEquals("平台币余额：0.0", text(recharge, "rennonix_platform_money"));
            }
        } finally {
            synchronized (store) {
                while (types.size() > 0) {
                    types.remove(0);
                }
                types.addAll(offered);
            }
        }
    }

    @Test
    public void topUpForAnotherAccountAsksFirstAndCreditsThatAccount() {
        Store.Account friend;
        synchronized (store) {
            // A second account whose balance the top-up should raise, in place of the logged-in
            // player's.
            friend = store.createAccount("friend" + System.nanoTime() % 1_000_000, "password1");
            friend.token = "friendtoken" + System.nanoTime();
        }
        BaseFirstFragment recharge = rechargePage();
        EditText other = find(recharge, "rennonix_other_account");
        // Each name must first be confirmed in a dialog that names it. nobody is expected not to
        // exist and is refused, while the friend's top-up goes on to the channel page.
        for (String name : new String[]{"nobody", friend.username}) {
            other.setText(name);
            tap(find(recharge, "rennonix_confirm"));
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertEquals("请确认当前充值账号是否为：" + name, text(dialog, "rennonix_normal_title"));
            tap(find(dialog, "rennonix_normal_confirm"));
        }
        // The refusal of the unknown name shows as this toast before the friend's top-up reaches
        // the channel.
        StandIn.waitFor(() -> "充值账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        leaveTheChannel(true);
        // the player's own balance, fetched again after the pay, stays 0
        StandIn.waitFor(() -> text(recharge, "rennonix_platform_money").equals("平台币余额：0.00"));

        // The friend's balance is read straight from the API with the friend's token. 10.00 is
        // expected from the paid top-up, even though this test never entered an amount.
        ReqCoin balance = new ReqCoin();
        balance.token = friend.token;
        assertEquals("10.00", ServiceApi2.getInstance().platformMoney(balance).blockingFirst().data.amount);
    }

    @Test
    public void activitiesPageListsAndOpensTheActivities() {
        BaseFirstFragment activities = page(1);
        RecyclerView rows = find(activities, "rennonix_recyclerView");
        // The store serves three activities, and row 1 is identified by its content text.
        StandIn.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        View second = row(rows, 1);
        assertEquals("首充双倍返利", text(second, "rennonix_activity_content"));

        tap(second);
        // The details screen fills in later, so the wait is on its type text.
        BaseFirstFragment details = (BaseFirstFragment) top();
        StandIn.waitFor(() -> text(details, "rennonix_activity_type").length() > 0);
        assertEquals("首充双倍返利", text(details, "rennonix_activity_title"));
        assertEquals("充值活动", text(details, "rennonix_activity_type"));
        assertTrue(text(details, "rennonix_activity_content").contains("首次充值任意金额"));
        tap(find(details, "rennonix_activity_back"));
        // Back pops the details and leaves the same list fragment on top.
        assertTrue(top() == activities);
    }
}
