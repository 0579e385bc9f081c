/*
 * Tests the float menu's voucher page with GiftTest's helpers: openMenuPage(5) opens the menu on
 * that page, top gives the screen on top, and row, view and text read list rows. One test receives
 * a voucher in the voucher center and converts a code under my vouchers, then checks both land on
 * the unused tab. The other test fills the server's store with twelve vouchers and pulls up to
 * load the second page. myVouchers connects the two tests to my vouchers by taking the first child
 * of MyVoucherFragment as the unused tab.
 */
package com.rennonix.sdk.ui.voucher;

import static com.rennonix.sdk.ui.gift.GiftTest.openMenuPage;
import static com.rennonix.sdk.ui.gift.GiftTest.row;
import static com.rennonix.sdk.ui.gift.GiftTest.tap;
import static com.rennonix.sdk.ui.gift.GiftTest.text;
import static com.rennonix.sdk.ui.gift.GiftTest.top;
import static com.rennonix.sdk.ui.gift.GiftTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.rennonix.sdk.StandIn;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.ui.FloatActivity;
import com.rennonix.sdk.weiget.scwang.refresh.layout.RennoNixSmartRefreshLayout;
import com.rennonix.sdk.weiget.scwang.refresh.layout.RennoNixSmartRefreshLayoutTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The float menu's 代金劵 page: vouchers received and converted are listed under my vouchers, a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class VoucherTest {

    /** My vouchers opened from the voucher center, once its unused tab has loaded. */
    private static MyVoucherChild1Fragment myVouchers(FloatActivity menu) {
        // The my-voucher button on the voucher center pushes MyVoucherFragment, whose first child
        // fragment is the unused tab.
        tap(view(((VoucherCenterFragment) top(menu)).mContentView, "rennonix_my_voucher"));
        MyVoucherChild1Fragment unused = (MyVoucherChild1Fragment) ((MyVoucherFragment) top(menu)).fragments.get(0);
        // The wait needs the tab's view built and at least one voucher held.
        StandIn.waitFor(() -> unused.mContentView != null && !unused.list.isEmpty());
        return unused;
    }

    @Test
    public void receivedAndConvertedVouchersAreListedUnderMyVouchers() {
        FloatActivity menu = openMenuPage(5);
        VoucherCenterFragment center = top(menu);
        // The center lists three vouchers from the server before any is received.
        StandIn.waitFor(() -> center.list.size() == 3);
        assertEquals("新人代金券", text(row(center.mContentView, 0), "rennonix_voucher_name"));
        tap(view(row(center.mContentView, 0), "rennonix_voucher_receive"));
        // receive becomes 2 once the voucher is received, and the row's button then reads as
        // received.
        StandIn.waitFor(() -> center.list.get(0).receive == 2);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已领取", text(row(center.mContentView, 0), "rennonix_voucher_receive"));

        MyVoucherChild1Fragment unused = myVouchers(menu);
        assertEquals("新人代金券", text(row(unused.mContentView, 0), "rennonix_voucher_name"));
        tap(view(((MyVoucherFragment) top(menu)).mContentView, "rennonix_convert_voucher"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) view(dialog.getWindow().getDecorView(), "rennonix_code")).setText(" rnxvip2024 ");
        tap(view(dialog.getWindow().getDecorView(), "rennonix_convert"));
        // Two unused vouchers now: the received one and the converted one, which is listed first.
        StandIn.waitFor(() -> unused.list.size() == 2);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // The dialog closes on success.
        assertFalse(dialog.isShowing());
        assertEquals("专属兑换代金券", text(row(unused.mContentView, 0), "rennonix_voucher_name"));
    }

    @Test
    public void loadingMoreStopsAtTheLastPage() {
        FloatActivity menu = openMenuPage(5);
        List<JsonObject> held = new ArrayList<>();
        // Twelve vouchers with ids 1000 to 1011, an empty use_time and from convert; all twelve
        // land on the unused tab.
        for (int i = 0; i < 12; i++) {
            JsonObject voucher = new JsonObject();
            voucher.addProperty("id", 1000 + i);
            voucher.addProperty("voucher_id", 2);
            voucher.addProperty("receive_time", "2024-01-01 00:00:00");
            voucher.addProperty("use_time", "");
            voucher.addProperty("from", "convert");
            held.add(voucher);
        }
        synchronized (StandIn.SERVER.store) {
            // Replaces the account's voucher list in the store, keyed by the logged-in username.
            StandIn.SERVER.store.vouchers.put(UserManager.getInstance().getUsername(RuntimeEnvironment.getApplication(), false), held);
        }
        MyVoucherChild1Fragment unused = myVouchers(menu);
        // The first page holds 10 of the 12.
        assertEquals(10, unused.list.size());
        RennoNixSmartRefreshLayout refreshLayout = view(unused.mContentView, "rennonix_refresh_layout");
        // Child index 2 of the refresh layout is checked as the footer.
        View footer = refreshLayout.getChildAt(2);
        Runnable pullUpAtTheEnd = () -> {
            ((RecyclerView) view(unused.mContentView, "rennonix_recyclerView")).scrollToPosition(unused.list.size() - 1);
            ShadowLooper.idleMainLooper();
            RennoNixSmartRefreshLayoutTest.drag(refreshLayout, 400, 100);
        };
        assertEquals(View.VISIBLE, footer.getVisibility());
        pullUpAtTheEnd.run();
        // The second page brings the last 2, and with 12 loaded, paging ends and the footer hides.
        StandIn.waitFor(() -> unused.list.size() == 12 && !refreshLayout.isLoading());
        assertEquals("no more pages", View.GONE, footer.getVisibility());
        // Another pull at the end starts no load.
        pullUpAtTheEnd.run();
        assertFalse(refreshLayout.isLoading());
    }
}
