/*
 * Tests the float menu's gift pages against StandIn and provides public static helpers that other
 * UI tests can reuse. openMenuPage logs a new StandIn account in through UserManager, builds
 * FloatActivity and taps one menu item. top then returns the fragment most recently pushed on the
 * current pager page, and row waits for a list row to be laid out. The tests receive a gift and
 * copy its code, rebind a recycled row holder to another gift, and reload the list while a receive
 * is still pending.
 */
package com.rennonix.sdk.ui.gift;

import static com.rennonix.sdk.weiget.scwang.refresh.layout.RennoNixSmartRefreshLayoutTest.drag;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.base.sdk.base.BaseHViewPagerFragment;
import com.base.sdk.widget.FragmentViewPagerAdapter;
import com.rennonix.sdk.StandIn;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.dialog.CopyDialog;
import com.rennonix.sdk.ui.FloatActivity;
import com.rennonix.sdk.util.MResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import server.Store;

/** The float menu's 礼包 page: a gift received shows its code to copy and is listed under my gifts. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    /** Logs a new stand-in account in, opens the float menu and taps its (landscape) item. */
    public static FloatActivity openMenuPage(int item) {
        StandIn.use();
        Store.Account a;
        synchronized (StandIn.SERVER.store) {
            // The account and its token are created under the store's lock; nanoTime suffixes keep
            // the name and token unique across tests.
            a = StandIn.SERVER.store.createAccount("gv" + System.nanoTime() % 1_000_000, "password1");
            a.token = "gvtoken" + System.nanoTime();
        }
        // Saving the token marks the user as logged in, so the menu opens with this account.
        UserManager.getInstance().saveToken(RuntimeEnvironment.getApplication(), false, a.token, a.username, "password1", a.username, 0);
        FloatActivity menu = Robolectric.buildActivity(FloatActivity.class).setup().get();
        // Child item of the menu container is one menu entry; its first child is the view that
        // takes the click.
        tap(((ViewGroup) ((ViewGroup) view(menu.getWindow().getDecorView(), "rennonix_float_main_menuitem")).getChildAt(item)).getChildAt(0));
        return menu;
    }

    /** The screen on top of the menu's page. */
    @SuppressWarnings("unchecked")
    public static <F> F top(FloatActivity menu) {
        ViewPager pager = view(menu.getWindow().getDecorView(), "rennonix_float_view_pager");
        // The adapter's item at the current position is the page holding a stack of screens.
        BaseHViewPagerFragment page = (BaseHViewPagerFragment) ((FragmentViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        // The last fragment in the stack is the one shown on top; the cast is unchecked and fails
        // in the caller if the type is wrong.
        return (F) page.mFragments.get(page.mFragments.size() - 1);
    }

    /** The list's row at position, once shown. */
    public static View row(View screen, int position) {
        RecyclerView list = view(screen, "rennonix_recyclerView");
        // Waits because rows are laid out only after the list's data has arrived.
        StandIn.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void tap(View view) {
        // Moves the shadow clock 600 ms before each click and idles the main looper after it, so
        // the click's results are visible on return.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> V view(View root, String id) {
        // Resolves the id through the root view's own context, so it also works for views inside
        // dialogs and popups.
        return (V) root.findViewById(MResource.getIdByName(root.getContext(), "id", id));
    }

    public static String text(View root, String id) {
        return GiftTest.<TextView>view(root, id).getText().toString();
    }

    @Test
    public void receivedGiftShowsItsCodeToCopyAndIsListedUnderMyGifts() {
        FloatActivity menu = openMenuPage(6);
        GiftCenterFragment center = top(menu);
        // The page is ready once StandIn's three gifts have loaded.
        StandIn.waitFor(() -> center.list.size() == 3);
        assertEquals("新手礼包", text(row(center.mContentView, 0), "rennonix_gift_name"));

        tap(view(row(center.mContentView, 0), "rennonix_receive_gift"));
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CopyDialog);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's content text is the gift code, which confirm must copy to the clipboard.
        String code = text(dialog, "rennonix_normal_content");
        tap(view(dialog, "rennonix_normal_confirm"));
        ClipboardManager clipboard = (ClipboardManager) menu.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // pulled down, the list as the stand-in has it now: received, and a second receive refused
        drag(view(center.mContentView, "rennonix_refresh_layout"), 100, 400);
        StandIn.waitFor(() -> "2".equals(center.list.get(0).status));
        tap(view(row(center.mContentView, 0), "rennonix_receive_gift"));
        // Tapping receive on a gift already received only shows a toast.
        assertEquals("已领取", ShadowToast.getTextOfLatestToast());

        tap(view(center.mContentView, "rennonix_my_gift"));
        MyGiftFragment mine = top(menu);
        assertEquals(code, text(row(mine.mContentView, 0), "rennonix_activation_code"));
        // the other tab: none expired
        tap(((ViewGroup) ((ViewGroup) view(mine.mContentView, "rennonix_tabLayout")).getChildAt(0)).getChildAt(1));
        MyGiftChild2Fragment expired = (MyGiftChild2Fragment) mine.fragments.get(1);
        // Waits until the second tab's view exists and shows its empty-list view.
        StandIn.waitFor(() -> expired.mContentView != null && view(expired.mContentView, "not_data").isShown());
    }

    @Test
    public void aReceivedRowBoundAgainToAGiftNotReceivedShowsItsReceiveButton() {
        FloatActivity menu = openMenuPage(6);
        GiftCenterFragment center = top(menu);
        StandIn.waitFor(() -> center.list.size() == 3);
        tap(view(row(center.mContentView, 0), "rennonix_receive_gift"));
        StandIn.waitFor(() -> "2".equals(center.list.get(0).status));
        TextView notReceived = view(row(center.mContentView, 1), "rennonix_receive_gift");

        // the received row's holder, recycled for the second gift
        RecyclerView list = view(center.mContentView, "rennonix_recyclerView");
        // Binding position 1 straight into the holder that shows the received gift at position 0
        // does what the list does when it recycles a row.
        GiftAdapter.ViewHolder recycled = (GiftAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        ((GiftAdapter) list.getAdapter()).onBindViewHolder(recycled, 1);
        TextView button = view(recycled.itemView, "rennonix_receive_gift");
        // Text, colour and background class must match the second gift's own row, so binding must
        // undo the received styling.
        assertEquals("领取", button.getText().toString());
        assertEquals(notReceived.getCurrentTextColor(), button.getCurrentTextColor());
        assertEquals(notReceived.getBackground().getClass(), button.getBackground().getClass());
    }

    @Test
    public void aGiftReceivedWhileTheListReloadsIsTheOneMarked() {
        FloatActivity menu = openMenuPage(6);
        GiftCenterFragment center = top(menu);
        StandIn.waitFor(() -> center.list.size() == 3);
        View second = view(row(center.mContentView, 1), "rennonix_receive_gift");
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        // The click goes through directly, without idling, so the receive request is still
        // unanswered when the list is replaced.
        second.performClick();
        // before the receive answers, the list reloads without the first gift (ended meanwhile)
        center.giftList(new ArrayList<>(center.list.subList(1, 3)));
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CopyDialog);
        assertEquals("开服庆典礼包", center.list.get(0).title);
        // The gift that was clicked is marked received at its new position, and the one after it
        // stays unreceived.
        assertEquals("2", center.list.get(0).status);
        assertEquals("1", center.list.get(1).status);
    }
}
