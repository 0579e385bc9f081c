package com.rennonix.sdk.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.sdk.StandIn;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.service.net.req.ReqLogin;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;
import com.rennonix.sdk.ui.my.message.MessageDetailsFragment;
import com.rennonix.sdk.ui.my.message.MessageFragment;
import com.rennonix.sdk.ui.my.service.ServiceFragment;
import com.rennonix.sdk.util.MResource;

import org.junit.Before;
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
import java.util.function.BooleanSupplier;

import server.Store;

/**
 * The float menu's my centre against the stand-in, each screen hosted in a plain FragmentActivity:
 * what a screen does through FloatActivity (opening the next screen, going back) waits for the
 * float menu, so those steps are taken by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCenterTest {
    private static int users;
    private final Store store = StandIn.SERVER.store;
    private final Application app = RuntimeEnvironment.getApplication();
    private FragmentActivity activity;
    private Store.Account account;

    @Before
    public void logIn() {
        StandIn.use();
        synchronized (store) {
            account = store.createAccount("mycenter" + ++users + System.nanoTime() % 100000, "oldpass1");
            account.token = "token" + System.nanoTime();
            account.mobile = "13700000" + (100 + users);
        }
        UserManager.getInstance().saveToken(app, false, account.token, account.username, account.password, account.username, 0);
        UserManager.getInstance().setUserInfo(null);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void myCentreShowsTheUserInfo() {
        View center = openMyCentre();
        assertEquals(account.mobile, text(find(center, "rennonix_bind_phone_view"), "rennonix_content_view"));
        assertEquals("未实名", text(find(center, "rennonix_certification_view"), "rennonix_content_view"));
        TextView dot = find(find(center, "rennonix_system_msg_view"), "rennonix_red_dot");
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("3", dot.getText().toString());
    }

    @Test
    public void passwordChangedLogsInWithTheNewOne() {
        View screen = open(new UpdatePasswordFragment()).getView();
        TextView confirm = find(screen, "rennonix_update_password_confirm");
        this.<EditText>find(screen, "rennonix_old_password").setText("wrongpass");
        this.<EditText>find(screen, "rennonix_new_password").setText("newpass1");
        this.<EditText>find(screen, "rennonix_renew_password").setText("newpass2");
        assertFalse(confirm.isEnabled());
        this.<EditText>find(screen, "rennonix_renew_password").setText("newpass1");
        assertTrue(confirm.isEnabled());

        confirm.performClick();
        StandIn.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("oldpass1", account.password);

        this.<EditText>find(screen, "rennonix_old_password").setText("oldpass1");
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        confirm.performClick();
        // on success the screen goes back through FloatActivity: leave before the answer lands
        awaitServer(() -> "newpass1".equals(account.password));
        leave();

        ReqLogin login = new ReqLogin();
        login.username = account.username;
        login.password = "newpass1";
        assertEquals(1, ServiceApi2.getInstance().login(login).blockingFirst().code);
        login.password = "oldpass1";
        assertEquals("密码错误", ServiceApi2.getInstance().login(login).blockingFirst().msg);
    }

    @Test
    public void phoneReboundBySms() {
        openMyCentre();
        String oldPhone = account.mobile;
        View screen = open(new RebindPhoneFragment()).getView();
        EditText phone = find(screen, "rennonix_rebind_phone_num");
        EditText code = find(screen, "rennonix_verify");
        TextView send = find(screen, "rennonix_verify_code_send");
        TextView confirm = find(screen, "rennonix_rebind_phone_confirm");
        assertEquals(oldPhone, phone.getText().toString());
        assertFalse(phone.isEnabled());

        // step 1: a code to the phone bound now; a wrong one keeps the screen on this step
        sendCode(send);
        StandIn.waitFor(() -> !send.isEnabled());
        String sent = store.smsCodes.get("unbind:" + oldPhone).code;
        code.setText(String.format("%06d", (Integer.parseInt(sent) + 1) % 1_000_000));
        confirm.performClick();
        StandIn.waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下一步", confirm.getText().toString());
        code.setText(sent);
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        confirm.performClick();
        StandIn.waitFor(() -> phone.isEnabled());
        assertEquals("确认绑定", confirm.getText().toString());
        assertTrue(send.isEnabled());

        // step 2: the new phone's code binds it
        String newPhone = "13900000" + (100 + users);
        phone.setText(newPhone);
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        sendCode(send);
        StandIn.waitFor(() -> store.smsCodes.containsKey("bind:" + newPhone) && !send.isEnabled());
        code.setText(store.smsCodes.get("bind:" + newPhone).code);
        assertTrue(confirm.isEnabled());
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        confirm.performClick();
        // on success the screen goes back through FloatActivity: leave before the answer lands
        awaitServer(() -> newPhone.equals(account.mobile));
        leave();
    }

    @Test
    public void readMessagesLowerTheUnreadCount() {
        View center = openMyCentre();
        TextView dot = find(find(center, "rennonix_system_msg_view"), "rennonix_red_dot");
        MessageFragment messages = open(new MessageFragment());
        RecyclerView list = find(messages.getView(), "rennonix_recyclerView");
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, unreadRows(list));

        MessageDetailsFragment details = open(new MessageDetailsFragment("2"));
        StandIn.waitFor(() -> "账号安全提醒".equals(text(details.getView(), "rennonix_title")));
        assertEquals("2026-12-05 10:30", text(details.getView(), "rennonix_time"));
        // what the message list's back button sends (going back itself needs FloatActivity)
        activity.sendBroadcast(new Intent("com.action.my.refresh"));
        StandIn.waitFor(() -> "2".equals(dot.getText().toString()));

        find(messages.getView(), "rennonix_all_read").performClick();
        StandIn.waitFor(() -> unreadRows(list) == 0);
        activity.sendBroadcast(new Intent("com.action.my.refresh"));
        StandIn.waitFor(() -> dot.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void faqAnswerExpandsAndFolds() {
        openMyCentre();
        View screen = open(new ServiceFragment()).getView();
        assertEquals("800012345", text(screen, "rennonix_qq_view"));
        RecyclerView list = find(screen, "rennonix_recyclerView");
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 4);
        View row = row(list, 1);
        TextView answer = find(row, "rennonix_content_view");
        assertEquals("2、如何更换绑定的手机？", text(row, "rennonix_title_view"));
        assertEquals(View.GONE, answer.getVisibility());

        row.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("在“我的”页面点击“绑定手机”，先验证原手机号，再绑定新手机号。", answer.getText().toString());
        row.performClick();
        assertEquals(View.GONE, answer.getVisibility());
    }

    /** Opens the menu's my page and waits for the user info; returns the my-centre screen. */
    private View openMyCentre() {
        MyMainFragment page = open(new MyMainFragment());
        StandIn.waitFor(() -> UserManager.getInstance().getUserInfo() != null && page.mFragments.get(0).getView() != null);
        ShadowLooper.idleMainLooper();
        return page.mFragments.get(0).getView();
    }

    private <F extends Fragment> F open(F fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Closes the screens, so the answers of their last requests reach no view. */
    private void leave() {
        androidx.fragment.app.FragmentTransaction close = activity.getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            close.remove(fragment);
        }
        close.commitNow();
        ShadowLooper.idleMainLooper();
    }

    /** Taps a send-code button and answers the captcha it asks with what the image shows. */
    private void sendCode(TextView send) {
        store.captchas.clear();
        send.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        StandIn.waitFor(() -> store.lastCaptcha() != null);
        this.<EditText>find(dialog.getWindow().getDecorView(), "rennonix_captcha_et").setText(store.lastCaptcha());
        find(dialog.getWindow().getDecorView(), "rennonix_normal_confirm").performClick();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int unreadRows(RecyclerView list) {
        int unread = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (find(row(list, i), "rennonix_red_dot").getVisibility() == View.VISIBLE) {
                unread++;
            }
        }
        return unread;
    }

    /** Waits for the stand-in without running the main looper, so no answer is handled meanwhile. */
    private void awaitServer(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V find(View root, String id) {
        return (V) root.findViewById(MResource.getIdByName(app, "id", id));
    }

    private String text(View root, String id) {
        return ((TextView) find(root, id)).getText().toString();
    }
}
