/*
 * Drives the SDK's float menu under Robolectric against the server held by StandIn.SERVER. The
 * tests read and change that server's Store directly to set up accounts, fetch sent SMS codes and
 * captchas, and check results. Each test logs a fresh account in through UserManager, then calls
 * openMenu to build FloatActivity and take its MyMainFragment page. It walks screens with open and
 * back, which check that the page's mFragments stack grows or shrinks by exactly one per tap.
 * Waits on server round trips go through StandIn.waitFor. openMenu must run before open, back, top
 * or recreated, because it sets menu and page.
 */
package com.rennonix.sdk.ui.my;

import static com.rennonix.sdk.weiget.scwang.refresh.layout.RennoNixSmartRefreshLayoutTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.base.sdk.widget.FragmentViewPagerAdapter;
import com.google.gson.JsonObject;
import com.rennonix.sdk.StandIn;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.constants.Constants;
import com.rennonix.sdk.mvp.model.ScreenType;
import com.rennonix.sdk.service.net.req.ReqLogin;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;
import com.rennonix.sdk.ui.FloatActivity;
import com.rennonix.sdk.ui.my.message.MessageDetailsFragment;
import com.rennonix.sdk.ui.my.message.MessageFragment;
import com.rennonix.sdk.ui.my.service.ServiceFragment;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.weiget.scwang.refresh.layout.RennoNixSmartRefreshLayout;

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

import java.time.Duration;

import server.Store;

/**
 * The float menu's my centre against the stand-in, as the player goes: the menu opens on 我的,
 * its rows open each screen over the my centre, and a screen's back button or success steps back.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCenterTest {
    /**
     * Counts accounts made here and feeds both the username and the phone numbers: with users at
     * 1, the mobile is 13700000101 and phoneReboundBySms binds 13900000101.
     */
    private static int users;
    private final Store store = StandIn.SERVER.store;
    private final Application app = RuntimeEnvironment.getApplication();
    private Store.Account account;
    /**
     * Set by openMenu: the pager's current fragment, whose mFragments list is the stack of
     * screens, bottom first, with the top screen last.
     */
    private MyMainFragment page;
    private ActivityController<FloatActivity> menu;

    @Before
    public void logIn() {
        StandIn.use();
        Constants.SCREEN_TYPE = ScreenType.SCREEN_LAND;
        // The account is changed while holding the store's monitor, as every store edit in these
        // tests is, so code locking the same store never sees it half made.
        synchronized (store) {
            // The ++users counter and a nanoTime remainder below 100000 vary the name from test to
            // test, and the password is the one passwordChangedLogsInWithTheNewOne later checks.
            account = store.createAccount("mycenter" + ++users + System.nanoTime() % 100000, "oldpass1");
            account.token = "token" + System.nanoTime();
            // Gives eleven digits while users stays at or below 899: users 1 gives 100 + 1 = 101
            // after the eight-digit prefix.
            account.mobile = "13700000" + (100 + users);
        }
        // Saving the token makes the SDK treat this account as logged in without a login screen,
        // and clearing the user info makes openMenu wait for a fresh fetch instead of finding old
        // info.
        UserManager.getInstance().saveToken(app, false, account.token, account.username, account.password, account.username, 0);
        UserManager.getInstance().setUserInfo(null);
    }

    @Test
    public void myCentreShowsTheUserInfo() {
        // Removing the phone and setting real-name data puts the centre in the unbound and
        // certified states.
        synchronized (store) {
            account.mobile = null;
            account.realname = "张三";
            account.idcard = "110101199001011234";
        }
        View center = openMenu();
        // With no mobile, the phone row's content text is empty.
        assertEquals("", text(find(center, "rennonix_bind_phone_view"), "rennonix_content_view"));
        assertEquals("已实名", text(find(center, "rennonix_certification_view"), "rennonix_content_view"));
        TextView dot = find(find(center, "rennonix_system_msg_view"), "rennonix_red_dot");
        // The red dot carries the unread count, which is three for a new account, as
        // readMessagesLowerTheUnreadCount also finds.
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("3", dot.getText().toString());

        View certification = open(center, "rennonix_certification_view", CertificationShowFragment.class);
        assertEquals("张三", text(certification, "rennonix_certification_name"));
        assertEquals("110101199001011234", text(certification, "rennonix_certification_id_number"));
        back(certification, "rennonix_certification_back");
        // no phone bound yet: the row opens the first binding instead of the rebinding
        back(open(center, "rennonix_bind_phone_view", BindPhoneFragment.class), "rennonix_bind_phone_back");

        View agreements = open(center, "rennonix_agreement_view", MyAgreementFragment.class);
        View agreement = open(agreements, "rennonix_user_agreement", AgreementDetailsFragment.class);
        assertEquals("示例用户协议", text(agreement, "rennonix_agreement_details_title"));
        // The title is set at once, but the body arrives from the server later, hence the wait.
        StandIn.waitFor(() -> text(agreement, "rennonix_content").startsWith("用户协议\n"));

        // This row leaves the menu: the tap starts an outside activity, checked through the data
        // of the next started intent.
        tap(find(center, "rennonix_skypegmwcn_view"));
        assertEquals("http://127.0.0.1:8765/", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void passwordChangedLogsInWithTheNewOne() {
        View screen = open(openMenu(), "rennonix_update_password_view", UpdatePasswordFragment.class);
        // The confirm button is enabled only while the new and repeated passwords match, so the
        // wrong old password can only be caught by the server.
        TextView confirm = find(screen, "rennonix_update_password_confirm");
        EditText old = find(screen, "rennonix_old_password");
        EditText repeat = find(screen, "rennonix_renew_password");
        old.setText("wrongpass");
        this.<EditText>find(screen, "rennonix_new_password").setText("newpass1");
        repeat.setText("newpass2");
        assertFalse(confirm.isEnabled());
        repeat.setText("newpass1");
        assertTrue(confirm.isEnabled());

        tap(confirm);
        StandIn.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong old password leaves the store untouched and keeps the screen open, so the stack
        // still holds the centre and this screen.
        assertEquals("oldpass1", account.password);
        assertEquals(2, page.mFragments.size());

        old.setText("oldpass1");
        tap(confirm);
        // Success pops the screen, leaving only the centre.
        StandIn.waitFor(() -> page.mFragments.size() == 1);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Logging in through the API with each password shows the server now takes only the new
        // one; here, code 1 means the login succeeded.
        ReqLogin login = new ReqLogin();
        login.username = account.username;
        login.password = "newpass1";
        assertEquals(1, ServiceApi2.getInstance().login(login).blockingFirst().code);
        login.password = "oldpass1";
        assertEquals("密码错误", ServiceApi2.getInstance().login(login).blockingFirst().msg);
    }

    @Test
    public void phoneReboundBySms() {
        View center = openMenu();
        // The phone set in logIn, which rebinding first has to prove.
        String oldPhone = account.mobile;
        View screen = open(center, "rennonix_bind_phone_view", RebindPhoneFragment.class);
        EditText phone = find(screen, "rennonix_rebind_phone_num");
        EditText code = find(screen, "rennonix_verify");
        TextView send = find(screen, "rennonix_verify_code_send");
        TextView confirm = find(screen, "rennonix_rebind_phone_confirm");
        assertEquals(oldPhone, phone.getText().toString());
        // Step 1 locks the field on the bound phone.
        assertFalse(phone.isEnabled());

        // step 1: a code to the phone bound now; a wrong one keeps the screen on this step
        sendCode(send);
        StandIn.waitFor(() -> !send.isEnabled());
        // SMS codes are keyed by purpose and phone, here unbind: followed by the old phone.
        String sent = store.smsCodes.get("unbind:" + oldPhone).code;
        // One above the sent code, wrapped and padded to six digits, so it never matches: 123456
        // gives 123457, and 999999 gives 000000.
        code.setText(String.format("%06d", (Integer.parseInt(sent) + 1) % 1_000_000));
        tap(confirm);
        StandIn.waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The button keeps its step-1 text.
        assertEquals("下一步", confirm.getText().toString());
        code.setText(sent);
        tap(confirm);
        // The phone field unlocking marks step 2, and the send button is free again for the new
        // phone.
        StandIn.waitFor(phone::isEnabled);
        assertEquals("确认绑定", confirm.getText().toString());
        assertTrue(send.isEnabled());

        // step 2: the new phone's code binds it, and the my centre shows it
        String newPhone = "13900000" + (100 + users);
        phone.setText(newPhone);
        sendCode(send);
        // Waits both for the code to exist and for the countdown to start, so the code is read
        // only after the send finished.
        StandIn.waitFor(() -> store.smsCodes.containsKey("bind:" + newPhone) && !send.isEnabled());
        code.setText(store.smsCodes.get("bind:" + newPhone).code);
        assertTrue(confirm.isEnabled());
        tap(confirm);
        // After binding, the screen pops and the centre's phone row is refreshed to the new
        // number.
        StandIn.waitFor(() -> newPhone.equals(text(find(center, "rennonix_bind_phone_view"), "rennonix_content_view")));
        assertEquals(1, page.mFragments.size());
        assertEquals(newPhone, account.mobile);
    }

    @Test
    public void readMessagesLowerTheUnreadCount() {
        View center = openMenu();
        TextView dot = find(find(center, "rennonix_system_msg_view"), "rennonix_red_dot");
        View messages = open(center, "rennonix_system_msg_view", MessageFragment.class);
        RecyclerView list = find(messages, "rennonix_recyclerView");
        // Messages load after the screen opens; a new account has three, all unread.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, unreadRows(list));

        // Opening the second row marks it read: on return, one dot in the list is gone and the
        // server's own unread count agrees.
        tap(row(list, 1));
        View details = top(MessageDetailsFragment.class);
        StandIn.waitFor(() -> "账号安全提醒".equals(text(details, "rennonix_title")));
        assertEquals("2026-12-05 10:30", text(details, "rennonix_time"));
        back(details, "rennonix_message_details_back");
        assertEquals(2, unreadRows(list));
        assertEquals(2, server.v2.Message.unread(store, account.username));

        // Marking all read clears every row's dot, and going back hides the centre's dot with
        // INVISIBLE, not GONE.
        tap(find(messages, "rennonix_all_read"));
        StandIn.waitFor(() -> unreadRows(list) == 0);
        back(messages, "rennonix_message_back");
        StandIn.waitFor(() -> dot.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void faqAnswerExpandsAndFolds() {
        View screen = open(openMenu(), "rennonix_service_view", ServiceFragment.class);
        // The contact number shows at once, while the question list loads later.
        assertEquals("800012345", text(screen, "rennonix_qq_view"));
        RecyclerView list = find(screen, "rennonix_recyclerView");
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Answers start folded, and each tap on the row toggles its answer.
        View row = row(list, 1);
        TextView answer = find(row, "rennonix_content_view");
        assertEquals("2、如何更换绑定的手机？", text(row, "rennonix_title_view"));
        assertEquals(View.GONE, answer.getVisibility());

        tap(row);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("在“我的”页面点击“绑定手机”，先验证原手机号，再绑定新手机号。", answer.getText().toString());
        tap(row);
        assertEquals(View.GONE, answer.getVisibility());
        back(screen, "rennonix_service_back");
    }

    @Test
    public void faqRowsStayOpenOverAReload() {
        View screen = open(openMenu(), "rennonix_service_view", ServiceFragment.class);
        RecyclerView list = find(screen, "rennonix_recyclerView");
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Rows 1 and 2 are opened before the pull, so the reload has to keep each row's state; row
        // 3, never opened, stays folded.
        tap(row(list, 1));
        tap(row(list, 2));
        RennoNixSmartRefreshLayout refreshLayout = find(screen, "rennonix_refresh_layout");
        // A 300-pixel downward pull starts a reload, and the wait ends when the layout stops
        // refreshing.
        drag(refreshLayout, 100, 400);
        StandIn.waitFor(() -> !refreshLayout.isRefreshing());
        assertEquals(View.VISIBLE, find(row(list, 1), "rennonix_content_view").getVisibility());
        assertEquals(View.VISIBLE, find(row(list, 2), "rennonix_content_view").getVisibility());
        assertEquals(View.GONE, find(row(list, 3), "rennonix_content_view").getVisibility());
        // an open row folds at the first tap
        tap(row(list, 1));
        assertEquals(View.GONE, find(row(list, 1), "rennonix_content_view").getVisibility());
    }

    @Test
    public void faqAnswerWithoutParagraphShowsWhole() {
        // Edits the fourth issue of the store's issues catalogue in place, so the finally block
        // must restore its answer for the tests that follow.
        JsonObject issue = store.catalogue("issues").getAsJsonArray().get(3).getAsJsonObject();
        String answer = issue.get("answer").getAsString();
        synchronized (store) {
            // A one-character answer with no paragraph break.
            issue.addProperty("answer", "是");
        }
        try {
            RecyclerView list = find(open(openMenu(), "rennonix_service_view", ServiceFragment.class), "rennonix_recyclerView");
            StandIn.waitFor(() -> list.getAdapter().getItemCount() == 4);
            // The row's answer text is the whole string.
            assertEquals("是", text(row(list, 3), "rennonix_content_view"));
        } finally {
            synchronized (store) {
                issue.addProperty("answer", answer);
            }
        }
    }

    @Test
    public void agreementKeepsItsTextWhenTheMenuIsRecreated() {
        View agreements = open(openMenu(), "rennonix_agreement_view", MyAgreementFragment.class);
        open(agreements, "rennonix_user_agreement", AgreementDetailsFragment.class);
        // The re-created agreement screen shows its title at once and its body after the wait.
        View agreement = recreated(AgreementDetailsFragment.class);
        assertEquals("示例用户协议", text(agreement, "rennonix_agreement_details_title"));
        StandIn.waitFor(() -> text(agreement, "rennonix_content").startsWith("用户协议\n"));
    }

    @Test
    public void messageKeepsItsTextWhenTheMenuIsRecreated() {
        RecyclerView list = find(open(openMenu(), "rennonix_system_msg_view", MessageFragment.class), "rennonix_recyclerView");
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 3);
        tap(row(list, 1));
        // The re-created message details screen reloads its title.
        View details = recreated(MessageDetailsFragment.class);
        StandIn.waitFor(() -> "账号安全提醒".equals(text(details, "rennonix_title")));
    }

    /** Re-creates the menu as the system does on a rotation; returns the re-created screen's view. */
    private View recreated(Class<? extends Fragment> type) {
        // recreate runs the activity through destroy and create again, and draining the looper
        // lets the restored fragments build their views.
        menu.recreate();
        ShadowLooper.idleMainLooper();
        // Screens live in the child fragment manager of a top-level fragment, so each one's
        // children are searched, and the first of the wanted type is returned.
        for (Fragment restored : menu.get().getSupportFragmentManager().getFragments()) {
            for (Fragment screen : restored.getChildFragmentManager().getFragments()) {
                if (type.isInstance(screen)) {
                    return screen.getView();
                }
            }
        }
        // Reached only when no restored screen matched.
        throw new AssertionError(type.getSimpleName() + " not re-created");
    }

    /** Opens the float menu as the ball does, on its 我的 page; returns the my centre once filled. */
    private View openMenu() {
        // setup runs the activity through to resumed and visible.
        menu = Robolectric.buildActivity(FloatActivity.class).setup();
        ViewPager pager = find(menu.get().getWindow().getDecorView(), "rennonix_float_view_pager");
        // The menu opens on the pager's current item, taken as the my page; page is kept for open,
        // back and top.
        page = (MyMainFragment) ((FragmentViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        // logIn cleared the user info, so a non-null value means this menu's fetch has answered.
        StandIn.waitFor(() -> UserManager.getInstance().getUserInfo() != null);
        // Draining the looper lets the centre fill its rows from that info.
        ShadowLooper.idleMainLooper();
        return top(MyCenterFragment.class);
    }

    /** Taps a row or button of a screen; returns the screen it opened over it. */
    private View open(View screen, String id, Class<? extends Fragment> opened) {
        // The tap must push exactly one screen; for example, from depth 1 (the centre) it reaches
        // 2.
        int depth = page.mFragments.size();
        tap(find(screen, id));
        assertEquals(depth + 1, page.mFragments.size());
        return top(opened);
    }

    /** Taps a screen's back button: the screen under it is on top again. */
    private void back(View screen, String id) {
        // The tap must pop exactly one screen, so the stack needs at least two; for example, depth
        // 3 becomes 2 and index 1, the new top, must be visible.
        int depth = page.mFragments.size();
        tap(find(screen, id));
        assertEquals(depth - 1, page.mFragments.size());
        assertTrue(page.mFragments.get(depth - 2).isVisible());
    }

    private View top(Class<? extends Fragment> type) {
        // The last entry of mFragments is the top screen, and its class must match exactly, so a
        // subclass fails.
        Fragment top = page.mFragments.get(page.mFragments.size() - 1);
        assertEquals(type, top.getClass());
        assertTrue(top.isVisible());
        return top.getView();
    }

    private static void tap(View view) {
        // Advancing 600 ms keeps each tap clear of the 500 ms window that OnClickTest shows for
        // OnClick; draining the looper runs the tap's posted work before the caller checks.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps a send-code button and answers the captcha it asks with what the image shows. */
    private void sendCode(TextView send) {
        // Clearing the captchas means lastCaptcha is non-null only for the one this tap asks for.
        store.captchas.clear();
        tap(send);
        // The captcha dialog is the latest one shown after the tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        StandIn.waitFor(() -> store.lastCaptcha() != null);
        this.<EditText>find(dialog.getWindow().getDecorView(), "rennonix_captcha_et").setText(store.lastCaptcha());
        tap(find(dialog.getWindow().getDecorView(), "rennonix_normal_confirm"));
    }

    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at a fixed 720 by 1280 makes the list bind holders for the rows
        // that fit; a position not laid out has no holder, and reading its itemView then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int unreadRows(RecyclerView list) {
        int unread = 0;
        // Counts rows whose red dot is VISIBLE; any other visibility counts as read.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (find(row(list, i), "rennonix_red_dot").getVisibility() == View.VISIBLE) {
                unread++;
            }
        }
        return unread;
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V find(View root, String id) {
        // Ids are resolved by name through MResource at run time; a missing view gives null, and a
        // wrong V fails only where the result is used.
        return (V) root.findViewById(MResource.getIdByName(app, "id", id));
    }

    private String text(View root, String id) {
        // The view must be a TextView.
        return ((TextView) find(root, id)).getText().toString();
    }
}
