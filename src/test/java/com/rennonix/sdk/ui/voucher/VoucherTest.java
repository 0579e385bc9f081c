package com.rennonix.sdk.ui.voucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.rennonix.sdk.StandIn;
import com.rennonix.sdk.dialog.VoucherConvertDialog;
import com.rennonix.sdk.mvp.presenter2.voucher.MyVoucherPresenter;
import com.rennonix.sdk.mvp.presenter2.voucher.VoucherPresenter;
import com.rennonix.sdk.ui.gift.GiftTest;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.weiget.scwang.refresh.footer.RennoNixClassicsFooter;
import com.rennonix.sdk.weiget.scwang.refresh.layout.RennoNixSmartRefreshLayout;
import com.rennonix.sdk.weiget.scwang.refresh.layout.RennoNixSmartRefreshLayoutTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Vouchers received and converted show under "my vouchers", and its pages load until the last.
 * (The voucher center and MyVoucherFragment wait for FloatActivity, issue 10: their presenters
 * answer the "unused" tab here.)
 */
@RunWith(RobolectricTestRunner.class)
public class VoucherTest {
    private String user;
    private FragmentActivity activity;
    private MyVoucherChild1Fragment unused;

    @Before
    public void setUp() {
        user = GiftTest.login("voucher");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private View view(String id) {
        return unused.mContentView.findViewById(MResource.getIdByName(activity, "id", id));
    }

    private void openUnusedTab() {
        unused = new MyVoucherChild1Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, unused).commitNow();
        StandIn.waitFor(() -> view("not_data").getVisibility() == View.VISIBLE || !unused.list.isEmpty());
    }

    private void pullUpAtTheEnd(RennoNixSmartRefreshLayout refreshLayout) {
        ((RecyclerView) view("rennonix_recyclerView")).scrollToPosition(unused.list.size() - 1);
        ShadowLooper.idleMainLooper();
        RennoNixSmartRefreshLayoutTest.drag(refreshLayout, 400, 100);
    }

    @Test
    public void receivedAndConvertedVouchersAreMine() {
        openUnusedTab();
        List<Boolean> answers = new ArrayList<>();
        VoucherPresenter centre = new VoucherPresenter();
        centre.attachView(unused);
        centre.voucherReceive("1", answers::add);
        StandIn.waitFor(() -> answers.size() == 1);
        centre.voucherReceive("1", answers::add);
        StandIn.waitFor(() -> answers.size() == 2);
        assertEquals("[true, false]", answers.toString());
        assertEquals("您已领取过该代金券", ShadowToast.getTextOfLatestToast());

        MyVoucherPresenter mine = new MyVoucherPresenter();
        mine.attachView(unused);
        VoucherConvertDialog dialog = new VoucherConvertDialog(activity);
        dialog.setCallback(code -> mine.voucherConvert(code, answers::add));
        dialog.show();
        ((EditText) dialog.findViewById(MResource.getIdByName(activity, "id", "rennonix_code"))).setText(" rnxvip2024 ");
        View convert = dialog.findViewById(MResource.getIdByName(activity, "id", "rennonix_convert"));
        convert.performClick();
        StandIn.waitFor(() -> answers.size() == 3);
        mine.voucherConvert("RNXVIP2024", answers::add);
        StandIn.waitFor(() -> answers.size() == 4);
        assertEquals("[true, false, true, false]", answers.toString());
        assertEquals("兑换码已被使用", ShadowToast.getTextOfLatestToast());

        unused.refresh();
        StandIn.waitFor(() -> unused.list.size() == 2);
        assertEquals("专属兑换代金券", unused.list.get(0).name);
        assertEquals("新人代金券", unused.list.get(1).name);
        assertEquals(7, java.time.LocalDate.parse(unused.list.get(1).startTime)
                .until(java.time.LocalDate.parse(unused.list.get(1).endTime)).getDays());
    }

    @Test
    public void loadingMoreStopsAtTheLastPage() {
        synchronized (StandIn.SERVER.store) {
            List<JsonObject> held = new ArrayList<>();
            for (int i = 0; i < 12; i++) {
                JsonObject voucher = new JsonObject();
                voucher.addProperty("id", 1000 + i);
                voucher.addProperty("voucher_id", 2);
                voucher.addProperty("code", "T" + i);
                voucher.addProperty("receive_time", "2024-01-01 00:00:00");
                voucher.addProperty("use_time", "");
                voucher.addProperty("from", "convert");
                held.add(voucher);
            }
            StandIn.SERVER.store.vouchers.put(user, held);
        }
        openUnusedTab();
        assertEquals(10, unused.list.size());
        RennoNixSmartRefreshLayout refreshLayout = (RennoNixSmartRefreshLayout) view("rennonix_refresh_layout");
        pullUpAtTheEnd(refreshLayout);
        StandIn.waitFor(() -> unused.list.size() == 12);
        assertFalse(refreshLayout.isLoading());
        for (int i = 0; i < refreshLayout.getChildCount(); i++) {
            if (refreshLayout.getChildAt(i) instanceof RennoNixClassicsFooter) {
                assertEquals(View.GONE, refreshLayout.getChildAt(i).getVisibility());
            }
        }

        pullUpAtTheEnd(refreshLayout);
        assertFalse(refreshLayout.isLoading());
        assertEquals(12, unused.list.size());
    }
}
