package com.rennonix.hongbao.ui.hongbaocenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.hongbao.HongBaoSDKManager;
import com.rennonix.hongbao.bean.request.HBRoleInfo;
import com.rennonix.sdk.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.Locale;

import server.v2.HongBao;

/** The red-packet page lists the stand-in's tasks with their countdown and state, and claims. */
@RunWith(RobolectricTestRunner.class)
public class HongBaoMainFragmentTest {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        StandIn.use();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Starts the session of username, 400 s ago, with a role of the given level. */
    private void login(String username, String level) {
        StandIn.SERVER.store.createAccount(username, "password1").token = "tok-" + username;
        // init reaches the server asynchronously. The role is stored on the account's red-packet
        // record, so the test waits until that record exists before uploading the role.
        HongBaoSDKManager.getInstance().init(activity, username, "tok-" + username);
        StandIn.waitFor(() -> StandIn.SERVER.store.hongBao.get(username) != null);
        HBRoleInfo role = new HBRoleInfo();
        role.roleId = "r-1";
        role.roleLevel = level;
        HongBaoSDKManager.getInstance().uploadRoleInfo(activity, role);
        HongBao.Account account = StandIn.SERVER.store.hongBao.get(username);
        // The role upload is asynchronous too.
        StandIn.waitFor(() -> account.role != null);
        // Moving start back 400 000 ms makes the session 400 s old. The 300 s online task is then
        // over, and the 1800 s task has 1400 s left.
        account.start -= 400_000;
    }

    private TaskHongBaoFragment open() {
        HongBaoMainFragment page = new HongBaoMainFragment();
        // The page builds its child list before it is attached; entry 0 is the task fragment.
        page.initFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TaskHongBaoFragment tasks = (TaskHongBaoFragment) page.mFragments.get(0);
        // The list can fill before the RecyclerView lays out its rows. row() needs the view
        // holders, so the test waits for both.
        StandIn.waitFor(() -> tasks.list.size() == 4 && rows(tasks).getChildCount() == 4);
        return tasks;
    }

    private static RecyclerView rows(TaskHongBaoFragment tasks) {
        // The task list's RecyclerView is the first child of the fragment's content view.
        return (RecyclerView) ((android.view.ViewGroup) tasks.mContentView).getChildAt(0);
    }

    private static TaskHongBaoAdapter.ViewHolder row(TaskHongBaoFragment tasks, int position) {
        // Null for a position that is not laid out; open waits until all four rows are.
        return (TaskHongBaoAdapter.ViewHolder) rows(tasks).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void tasksShowTheirCountdownAndState() {
        login("hb_list", "5");
        TaskHongBaoFragment tasks = open();

        // 1: online 300 s, over: received by itself
        assertEquals("0.30元", row(tasks, 0).moneyView.getText().toString());
        assertEquals(View.VISIBLE, row(tasks, 0).receiveView.getVisibility());
        assertEquals(View.INVISIBLE, row(tasks, 0).countdownView.getVisibility());
        // 2: online 1800 s, counting down
        long left = tasks.list.get(1).countdown;
        // 1800 − 400 = 1400, or 1399 if a second ticked over before the list was read.
        assertTrue(left == 1400 || left == 1399);
        assertEquals(View.VISIBLE, row(tasks, 1).countdownView.getVisibility());
        // 1400 s shows as 00:23:20.
        assertEquals(String.format(Locale.US, "00:%02d:%02d", left / 60, left % 60), row(tasks, 1).countdownView.getText().toString());
        // 3: to claim; 4: limited-time withdraw
        assertEquals("领取", row(tasks, 2).withdrawView.getText().toString());
        assertEquals(View.VISIBLE, row(tasks, 2).withdrawView.getVisibility());
        assertEquals(View.INVISIBLE, row(tasks, 2).limitTimeWithdrawView.getVisibility());
        assertEquals("提现", row(tasks, 3).withdrawView.getText().toString());
        assertEquals(View.VISIBLE, row(tasks, 3).limitTimeWithdrawView.getVisibility());

        // Running the clock one second past the remaining time takes the countdown through zero,
        // so the row switches to received.
        ShadowLooper.idleMainLooper(left + 1, TimeUnit.SECONDS);
        assertEquals("00:00:00", row(tasks, 1).countdownView.getText().toString());
        assertEquals(View.INVISIBLE, row(tasks, 1).countdownView.getVisibility());
        assertEquals(View.VISIBLE, row(tasks, 1).receiveView.getVisibility());
    }

    @Test
    public void claimNeedsTheRoleLevelAndWithdrawIsRefused() {
        login("hb_claim", "5");
        TaskHongBaoFragment tasks = open();

        // Level 5 is below the level the claim needs, so the server refuses with a toast.
        row(tasks, 2).withdrawView.performClick();
        StandIn.waitFor(() -> "角色等级达到10级才可领取".equals(ShadowToast.getTextOfLatestToast()));
        row(tasks, 3).withdrawView.performClick();
        StandIn.waitFor(() -> "提现暂未开放".equals(ShadowToast.getTextOfLatestToast()));

        // Raises the level in the server's stored role; the client's role is not re-sent.
        StandIn.SERVER.store.hongBao.get("hb_claim").role.addProperty("roleLevel", "12");
        // past the button's tap guard
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row(tasks, 2).withdrawView.performClick();
        // 4 is the state the list takes once this claim succeeds. The row's views update after it.
        StandIn.waitFor(() -> tasks.list.get(2).isReceive == 4);
        StandIn.waitFor(() -> row(tasks, 2).receiveView.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, row(tasks, 2).withdrawView.getVisibility());
    }
}
