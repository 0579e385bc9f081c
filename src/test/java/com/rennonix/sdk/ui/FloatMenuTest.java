/*
 * Opens FloatActivity for a fresh account, logged in through UserManager, and checks what the
 * float menu shows and what each tap on a menu item leads to. logIn runs before each test and
 * stores a new account and token in StandIn.SERVER's store. Each test sets Constants.SCREEN_TYPE
 * before open(), because the two orientations use different item containers and mark the chosen
 * item differently, and defaultOrientation puts the static value back afterwards. Taps go through
 * tap(), which moves the clock and drains the main looper. The result is read through shownPage(),
 * which returns the ViewPager's current adapter item, or through startedBy(), which returns the
 * next started activity.
 */
package com.rennonix.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.base.sdk.base.BaseHViewPagerFragment;
import com.base.sdk.widget.FragmentViewPagerAdapter;
import com.rennonix.hongbao.ui.HongBaoActivity;
import com.rennonix.sdk.Screen;
import com.rennonix.sdk.StandIn;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.constants.Constants;
import com.rennonix.sdk.mvp.model.ScreenType;
import com.rennonix.sdk.ui.activity.ActivityMainFragment;
import com.rennonix.sdk.ui.gift.GiftMainFragment;
import com.rennonix.sdk.ui.my.MyMainFragment;
import com.rennonix.sdk.ui.pay.PayMainFragment;
import com.rennonix.sdk.ui.voucher.VoucherMainFragment;
import com.rennonix.sdk.ui.water.WaterMainFragment;
import com.rennonix.sdk.util.MResource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import server.Store;

/**
 * The float menu as the ball opens it, against the stand-in: the header with the player's name
 * and balance, and the menu switching pages in landscape and in portrait.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatMenuTest {
    /**
     * One Application instance serves saveToken and every MResource id lookup in this class.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The store is a static shared by every test class in the run, so each test creates an account
     * under a new name rather than reusing one.
     */
    private final Store store = StandIn.SERVER.store;
    private Store.Account account;

    /**
     * Runs before each test. It creates the account server-side and saves the same token on the
     * client, so requests made by the menu carry a token the store knows.
     */
    @Before
    public void logIn() {
        // Called first, before the store or UserManager is touched, as in the other test classes'
        // setups.
        StandIn.use();
        synchronized (store) {
            // nanoTime % 1_000_000 keeps the last six digits as a suffix, for example 123456789012
            // gives "menu789012", so repeated runs seldom clash on a username.
            account = store.createAccount("menu" + System.nanoTime() % 1_000_000, "password1");
            account.token = "menutoken" + System.nanoTime();
        }
        UserManager.getInstance().saveToken(app, false, account.token, account.username, "password1", account.username, 0);
    }

    /**
     * SCREEN_TYPE is a static field, so the portrait test would otherwise leave later tests in
     * portrait.
     */
    @After
    public void defaultOrientation() {
        Constants.SCREEN_TYPE = ScreenType.SCREEN_LAND;
    }

    @Test
    public void landscapeMenuSwitchesPages() {
        // Sets Robolectric's resource qualifiers to landscape so the landscape layouts are
        // inflated; the portrait test sets no qualifier and only changes SCREEN_TYPE.
        RuntimeEnvironment.setQualifiers("land");
        Constants.SCREEN_TYPE = ScreenType.SCREEN_LAND;
        FloatActivity menu = open();
        ViewGroup items = find(menu, "rennonix_float_main_menuitem");
        List<String> texts = Screen.show(menu.getWindow().getDecorView(), "float-menu-land");
        // The new account has a zero balance, hence "余额：0.0", next to the username and the seven
        // item labels in landscape order.
        assertTrue(texts.containsAll(Arrays.asList(account.username, "余额：0.0", "我的", "活动", "订单", "充值", "红包", "代金劵", "礼包")));

        // each item from the last (page 0 is already shown): its page, or 红包's own screen
        Class<?>[] pages = {MyMainFragment.class, ActivityMainFragment.class, WaterMainFragment.class,
                PayMainFragment.class, null, VoucherMainFragment.class, GiftMainFragment.class};
        // Walks from index 6 down to 0, so the first tap already changes the page away from page
        // 0. Index 4 is 红包, which starts HongBaoActivity instead of switching pages.
        for (int i = pages.length - 1; i >= 0; i--) {
            // Each landscape item wraps its clickable view, so the tap goes to child 0 of the
            // item.
            tap(((ViewGroup) items.getChildAt(i)).getChildAt(0));
            if (pages[i] == null) {
                // No page change is checked for 红包, so continue skips the highlight check as well.
                assertEquals(HongBaoActivity.class.getName(), startedBy(menu).getComponent().getClassName());
                continue;
            }
            assertEquals(pages[i], shownPage(menu).getClass());
            for (int j = 0; j < pages.length; j++) {
                View item = items.getChildAt(j).findViewById(MResource.getIdByName(app, "id", "rennonix_menu_item_view"));
                // Exactly one item carries the highlight colour. For i = 6, item 6 has 0x1affffff
                // and items 0 to 5 have 0xff363b3f. The cast assumes each background is a plain
                // ColorDrawable.
                assertEquals(j == i ? 0x1affffff : 0xff363b3f, ((ColorDrawable) item.getBackground()).getColor());
            }
        }
    }

    @Test
    public void portraitMenuSwitchesPagesAndStacksScreensUnderTheTopBar() {
        Constants.SCREEN_TYPE = ScreenType.SCREEN_PORT;
        FloatActivity menu = open();
        // Portrait items sit in a different container from the landscape ones, and each item is
        // tapped directly rather than through a child.
        ViewGroup items = find(menu, "rennonix_float_main_menuitem_body");
        View topBar = find(menu, "rennonix_top_view");
        List<String> texts = Screen.show(menu.getWindow().getDecorView(), "float-menu-port");
        // The portrait order differs: 礼包 comes before 红包, and 充值 and 代金劵 come after it. The pages
        // array below follows this order.
        assertTrue(texts.containsAll(Arrays.asList(account.username, "余额：0.0", "我的", "活动", "订单", "礼包", "红包", "充值", "代金劵")));

        // a screen opened inside a page hides the top bar until it is closed again
        tap(find(menu, "rennonix_agreement_view"));
        // The agreement screen opens on top of the current page. It hides the top bar and adds a
        // second fragment to that page's mFragments.
        assertEquals(View.GONE, topBar.getVisibility());
        assertEquals(2, ((BaseHViewPagerFragment) shownPage(menu)).mFragments.size());
        tap(find(menu, "rennonix_agreement_back"));
        assertEquals(View.VISIBLE, topBar.getVisibility());
        // Pressing back on the agreement screen removes the added fragment and brings the top bar
        // back.
        assertEquals(1, ((BaseHViewPagerFragment) shownPage(menu)).mFragments.size());

        Class<?>[] pages = {MyMainFragment.class, ActivityMainFragment.class, WaterMainFragment.class,
                GiftMainFragment.class, null, PayMainFragment.class, VoucherMainFragment.class};
        for (int i = pages.length - 1; i >= 0; i--) {
            tap(items.getChildAt(i));
            if (pages[i] == null) {
                assertEquals(HongBaoActivity.class.getName(), startedBy(menu).getComponent().getClassName());
                continue;
            }
            assertEquals(pages[i], shownPage(menu).getClass());
            for (int j = 0; j < pages.length; j++) {
                View divider = items.getChildAt(j).findViewById(MResource.getIdByName(app, "id", "rennonix_divider"));
                // In portrait, only the chosen item's divider is VISIBLE and every other divider
                // is INVISIBLE, not GONE.
                assertEquals(j == i ? View.VISIBLE : View.INVISIBLE, divider.getVisibility());
            }
        }
    }

    /**
     * setup() takes the activity to resumed. The balance text is filled only after the account's
     * data arrives, so the method waits for it before any test reads the header.
     */
    private FloatActivity open() {
        FloatActivity menu = Robolectric.buildActivity(FloatActivity.class).setup().get();
        TextView balance = find(menu, "rennonix_float_main_name_money");
        StandIn.waitFor(() -> balance.length() > 0);
        return menu;
    }

    /**
     * Returns whatever FragmentViewPagerAdapter.getItem gives for the pager's current position;
     * callers compare its class.
     */
    private Object shownPage(FloatActivity menu) {
        ViewPager pager = find(menu, "rennonix_float_view_pager");
        return ((FragmentViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue and returns null when none
     * was started, so each call checks a new start.
     */
    private Intent startedBy(FloatActivity menu) {
        return shadowOf(menu).getNextStartedActivity();
    }

    /**
     * Moves the clock 600 ms forward before every click, so in the app's time consecutive taps are
     * always 600 ms apart. Idling the main looper afterwards runs posted work before the test
     * asserts.
     */
    private static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The cast to V is unchecked, so asking for the wrong view type fails with ClassCastException
     * at the caller.
     */
    @SuppressWarnings("unchecked")
    private <V extends View> V find(FloatActivity menu, String id) {
        return (V) menu.findViewById(MResource.getIdByName(app, "id", id));
    }
}
