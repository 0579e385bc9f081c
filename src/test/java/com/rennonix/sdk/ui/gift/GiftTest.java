package com.rennonix.sdk.ui.gift;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.StandIn;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.dialog.CopyDialog;
import com.rennonix.sdk.mvp.presenter2.gift.GiftPresenter;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.weiget.scwang.refresh.layout.RennoNixSmartRefreshLayoutTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * Receiving a gift: its code in the copy dialog, then under "my gifts"; a second receive is
 * refused. (The gift center itself waits for FloatActivity, issue 10: its presenter answers the
 * "my gifts" tab here.)
 */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    /** Logs a new stand-in account in the way UserManager keeps a login; answers its name. */
    public static String login(String prefix) {
        StandIn.use();
        Application app = RuntimeEnvironment.getApplication();
        DeviceManager.getInstance(app);
        Store.Account account;
        synchronized (StandIn.SERVER.store) {
            account = StandIn.SERVER.store.createAccount(prefix + System.nanoTime() % 1_000_000, "password1");
            account.token = prefix + "token" + System.nanoTime();
        }
        UserManager.getInstance().saveToken(app, false, account.token, account.username, "password1", account.username, 0);
        return account.username;
    }

    @Before
    public void setUp() {
        login("gift");
    }

    @Test
    public void receivedGiftShowsItsCodeAndMovesToMyGifts() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyGiftChild1Fragment mine = new MyGiftChild1Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        View empty = mine.mContentView.findViewById(MResource.getIdByName(activity, "id", "not_data"));
        StandIn.waitFor(() -> empty.getVisibility() == View.VISIBLE);

        GiftPresenter presenter = new GiftPresenter();
        presenter.attachView(mine);
        List<Object> answers = new ArrayList<>();
        presenter.giftReceive("1", (ok, data) -> answers.add(ok ? data : "refused"));
        StandIn.waitFor(() -> answers.size() == 1);
        String code = (String) answers.get(0);
        new CopyDialog(activity, "礼包领取成功", "礼包激活码：", code, "复制", () -> answers.add("copied")).show();
        ShadowDialog.getLatestDialog().findViewById(MResource.getIdByName(activity, "id", "rennonix_normal_confirm")).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        presenter.giftReceive("1", (ok, data) -> answers.add(ok ? data : "refused"));
        StandIn.waitFor(() -> answers.size() == 3);
        assertEquals("refused", answers.get(2));
        assertEquals("您已领取过该礼包", ShadowToast.getTextOfLatestToast());

        RennoNixSmartRefreshLayoutTest.drag(mine.mContentView.findViewById(MResource.getIdByName(activity, "id", "rennonix_refresh_layout")), 100, 400);
        StandIn.waitFor(() -> mine.list.size() == 1);
        assertEquals(code, mine.list.get(0).code);
        assertEquals("新手礼包", mine.list.get(0).title);
        assertEquals(View.INVISIBLE, empty.getVisibility());
    }
}
