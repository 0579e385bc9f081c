/*
 * Drives the login activity's account screens by tapping and typing into its views, as a user
 * would, with StandIn answering each request and the test reading captchas, SMS codes and accounts
 * straight from StandIn's store. Each test starts on a fresh, logged-out login page built in
 * loginPage, and successful logins are recorded through the presenter's static login listener. The
 * helpers at the bottom share one pattern: advance the shadow clock, click, idle the main looper,
 * then poll with StandIn.waitFor until the UI or the store shows the expected answer. Tests that
 * swap in an RxJava TestScheduler reset it themselves, and resetSchedulers resets it again after
 * every test.
 */
package com.rennonix.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.SDkManager;
import com.rennonix.sdk.StandIn;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.listener.LoginResult;
import com.rennonix.sdk.listener.OnLoginListener;
import com.rennonix.sdk.mvp.presenter.SDKManagerPresenter;
import com.rennonix.sdk.util.MResource;
import com.yy.sdk.listener.OnVerifiedInfoCallback;
import com.yy.sdk.listener.VerifiedInfoResult;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.Store;

/**
 * The account jobs of the login activity against the stand-in, tapped as a user would: phone
 * registration, forgotten password, phone binding and real-name certification, with the captcha
 * (answered with what the stand-in drew) and the SMS codes (as the stand-in printed them).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAccountTest {
    /**
     * Counter whose last two digits end each number made by newPhone, so numbers made close
     * together still differ.
     */
    private static int phones;
    /**
     * Read from StandIn's server, so a test can check what a flow stored or sent without going
     * through the UI.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Store store = StandIn.SERVER.store;
    /**
     * Usernames passed to the login listener's onSuccess, in order; the listener is set again
     * before each test.
     */
    private final List<String> loggedIn = new ArrayList<>();
    private SDKMainActivity activity;

    @Before
    public void loginPage() {
        // StandIn is set up first and the previous session is logged out, so every test begins on
        // the username login page rather than somewhere left by an earlier test.
        StandIn.use();
        DeviceManager.getInstance(app);
        UserManager.getInstance().logout(app);
        // The listener is a static field on the presenter, so it is replaced before each test;
        // otherwise an earlier test's list would keep receiving logins.
        SDKManagerPresenter.loginListener = new OnLoginListener() {
            @Override
            public void onSuccess(LoginResult result) {
                loggedIn.add(result.username);
            }

            @Override
            public void onError(int code, String msg) {
            }
        };
        // The activity is built, shown and then idled, so its first fragment is attached before
        // page() reads it.
        activity = Robolectric.buildActivity(SDKMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void resetSchedulers() {
        // Runs even when a test fails before its own reset, so a TestScheduler installed as the io
        // scheduler cannot reach the next test.
        RxJavaPlugins.reset();
    }

    @Test
    public void registersByPhoneAndLogsIn() {
        tap(page(), "rennonix_id_usernamelogin_layout_phone");
        View page = page();
        String phone = newPhone();
        type(page, "rennonix_id_phone_register_et_phone", phone);
        TextView send = find(page, "rennonix_id_tv_phone_register_sendsms");
        sendCode(send);
        // The send button reads "60s" only once the countdown has started, which tells the test
        // the code request has been answered and the code is in the store.
        StandIn.waitFor(() -> "60s".equals(send.getText().toString()));
        type(page, "rennonix_id_phone_register_et_verifyCode", code("register", phone));
        this.<CheckBox>find(page, "rennonix_id_phone_register_cb").setChecked(true);
        tap(page, "rennonix_id_phone_register_btn");
        // Submitting the right code with the box ticked moves on to choosing a password.
        StandIn.waitFor(() -> fragment() instanceof RegisterSettingPasswordFragment);

        page = page();
        type(page, "rennonix_id_setting_password_et", "secret88");
        type(page, "rennonix_id_setting_password_et_resetting", "secret88");
        // the agreement page's confirm ticks the box
        tap(page, "rennonix_id_phone_register_tv1");
        // The agreement opens as an activity for a result; answering it with RESULT_OK and result
        // "confirm" must tick the agreement box on the page.
        Intent agreement = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("user_agreement", agreement.getStringExtra("content"));
        shadowOf(activity).receiveResult(agreement, Activity.RESULT_OK, new Intent().putExtra("result", "confirm"));
        assertTrue(this.<CheckBox>find(page, "rennonix_id_phone_register_cb").isChecked());
        tap(page, "rennonix_id_setting_password_btn");
        // Setting the password logs the new account in and moves on to certification, so by now
        // the listener has recorded the phone as the username.
        StandIn.waitFor(() -> fragment() instanceof CertificationFragment);

        assertEquals(phone, loggedIn.get(0));
        Store.Account account = store.account(phone);
        assertEquals("secret88", account.password);
        assertEquals(phone, account.mobile);
    }

    @Test
    public void wrongCaptchaOrSmsCodeIsRefused() {
        tap(page(), "rennonix_id_usernamelogin_layout_phone");
        View page = page();
        String phone = newPhone();
        type(page, "rennonix_id_phone_register_et_phone", phone);
        TextView send = find(page, "rennonix_id_tv_phone_register_sendsms");
        Dialog dialog = openCaptcha(send);
        // The wrong answer is chosen to differ from what was drawn: "33333" when the captcha is
        // "22222", otherwise "22222".
        type(dialog.getWindow().getDecorView(), "rennonix_captcha_et", store.lastCaptcha().equals("22222") ? "33333" : "22222");
        find(dialog.getWindow().getDecorView(), "rennonix_normal_confirm").performClick();
        StandIn.waitFor(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused captcha must send no code and leave the button enabled so the user can try
        // again.
        assertFalse(store.smsCodes.containsKey("register:" + phone));
        assertTrue(send.isEnabled());

        sendCode(send);
        StandIn.waitFor(() -> store.smsCodes.containsKey("register:" + phone));
        String sent = code("register", phone);
        // Adds one to the sent code modulo a million and pads it to six digits, so the typed code
        // always differs: "123456" becomes "123457" and "999999" becomes "000000".
        type(page, "rennonix_id_phone_register_et_verifyCode", String.format("%06d", (Integer.parseInt(sent) + 1) % 1_000_000));
        this.<CheckBox>find(page, "rennonix_id_phone_register_cb").setChecked(true);
        tap(page, "rennonix_id_phone_register_btn");
        StandIn.waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the user on the phone registration page.
        assertTrue(fragment() instanceof RegisterPhoneFragment);
    }

    @Test
    public void codeCanBeSentAgainOnlyAfterAMinute() {
        tap(page(), "rennonix_id_usernamelogin_layout_phone");
        View page = page();
        String phone = newPhone();
        type(page, "rennonix_id_phone_register_et_phone", phone);
        TextView send = find(page, "rennonix_id_tv_phone_register_sendsms");
        sendCode(send);
        // the countdown starts when the answer is handled: let it run on a clock of the test's own
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> clock);
        StandIn.waitFor(() -> !send.isEnabled());
        assertEquals("60s", send.getText().toString());
        // After 59 of the 60 seconds the button still shows one second left; the last second
        // restores its label and enables it.
        clock.advanceTimeBy(59, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals("1s", send.getText().toString());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals("发送验证码", send.getText().toString());
        assertTrue(send.isEnabled());
        // Reset here, so the next request and its countdown no longer depend on the test clock.
        RxJavaPlugins.reset();

        // the stand-in keeps its own minute
        sendCode(send);
        // Sending again within the minute is refused by StandIn with a toast, even though the
        // app's own countdown has ended.
        StandIn.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("秒后再试"));
        Store.SmsCode first = store.smsCodes.get("register:" + phone);
        // Moving the stored send time 60 000 ms back makes the minute look passed, so the next
        // request replaces the stored code with a new object; waitFor compares by identity.
        first.sentAt -= 60_000;
        sendCode(send);
        StandIn.waitFor(() -> store.smsCodes.get("register:" + phone) != first);
    }

    @Test
    public void forgottenPasswordIsResetBySmsAndTheNewOneLogsIn() {
        String phone = newPhone();
        // Two accounts share one phone, so the forgotten-password page has to offer a choice
        // between them.
        Store.Account first = account("forgeta", phone);
        Store.Account second = account("forgetb", phone);
        tap(page(), "rennonix_id_login_tv_forgetpwd");
        View page = page();
        type(page, "rennonix_id_forget_password_et_phone", phone);
        sendCode(find(page, "rennonix_id_tv_forget_password_sendsms"));
        TextView accountBtn = find(page, "rennonix_id_setting_new_password_account");
        StandIn.waitFor(() -> accountBtn.getVisibility() == View.VISIBLE);
        // The account list pops up only after a short delay, so the main looper is run forward 300
        // ms before the latest popup is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // the phone has two accounts: pick the second in the list that pops up
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View rows = find(popup.getContentView(), "rennonix_account_linearLayout");
        // Rows follow the order the accounts were created in, so child 1 is the second account;
        // the next line checks this before clicking it.
        View secondRow = ((android.view.ViewGroup) rows).getChildAt(1);
        assertEquals(second.username, this.<TextView>find(secondRow, "rennonix_account_name_tv").getText().toString());
        find(secondRow, "rennonix_account_name_tv").performClick();
        assertEquals(second.username, accountBtn.getText().toString());

        resetPassword(page, phone, "newpass99");
        // Only the account picked is reset; the other keeps the password it was created with.
        assertEquals("newpass99", second.password);
        assertEquals("oldpass1", first.password);

        // resetPassword ends back on the username login page, which logIn types into.
        logIn(second.username, "newpass99");
        StandIn.waitFor(() -> loggedIn.contains(second.username));
    }

    @Test
    public void codeSentAgainKeepsTheAccountPickedBefore() {
        String phone = newPhone();
        Store.Account first = account("againa", phone);
        Store.Account second = account("againb", phone);
        tap(page(), "rennonix_id_login_tv_forgetpwd");
        View page = page();
        type(page, "rennonix_id_forget_password_et_phone", phone);
        TextView send = find(page, "rennonix_id_tv_forget_password_sendsms");
        sendCode(send);
        TestScheduler clock = new TestScheduler();
        // Installed after the tap, so the countdown for this first code runs on the test clock and
        // can be ended at will.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> clock);
        TextView accountBtn = find(page, "rennonix_id_setting_new_password_account");
        StandIn.waitFor(() -> accountBtn.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View rows = find(shadowOf(app).getLatestPopupWindow().getContentView(), "rennonix_account_linearLayout");
        find(((android.view.ViewGroup) rows).getChildAt(1), "rennonix_account_name_tv").performClick();

        // a minute later the code is sent again, and the list that pops up is dismissed
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        RxJavaPlugins.reset();
        store.smsCodes.get("forget:" + phone).sentAt -= 60_000;
        sendCode(send);
        // A disabled button means the second code has been answered and its countdown started.
        StandIn.waitFor(() -> !send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The list pops up again, but it is dismissed without a choice; the account picked before
        // must still be shown.
        shadowOf(app).getLatestPopupWindow().dismiss();
        assertEquals(second.username, accountBtn.getText().toString());

        resetPassword(page, phone, "newpass77");
        assertEquals("newpass77", second.password);
        assertEquals("oldpass1", first.password);
    }

    /** Enters the phone's forget code on the forgotten-password page and sets the new password. */
    private void resetPassword(View page, String phone, String password) {
        // Reads the code StandIn stored for this phone under the forget type, so it must run after
        // a code was sent.
        type(page, "rennonix_id_forget_password_et_vaildcode", code("forget", phone));
        tap(page, "rennonix_id_forget_password_btn_login");
        StandIn.waitFor(() -> fragment() instanceof SettingNewPasswordFragment);
        page = page();
        type(page, "rennonix_id_setting_new_password_et", password);
        type(page, "rennonix_id_setting_new_password_et_resetting", password);
        tap(page, "rennonix_id_setting_new_password_btn");
        // A new password that is accepted returns the user to the username login page.
        StandIn.waitFor(() -> fragment() instanceof LoginUserNameFragment);
    }

    @Test
    public void phoneIsBoundAfterLogin() {
        // An account with no phone, so logging in leads to the phone binding page.
        Store.Account account = account("bindme", null);
        logIn(account.username, "oldpass1");
        StandIn.waitFor(() -> fragment() instanceof BindPhoneFragment);
        View page = page();
        String phone = newPhone();
        type(page, "rennonix_id_bind_phone_et_phone", phone);
        sendCode(find(page, "rennonix_id_tv_bind_phone_sendsms"));
        StandIn.waitFor(() -> store.smsCodes.containsKey("bind:" + phone));
        type(page, "rennonix_id_bind_phone_et_verifyCode", code("bind", phone));
        tap(page, "rennonix_id_bind_phone_btn");
        // bound: the real name is asked next
        StandIn.waitFor(() -> fragment() instanceof CertificationFragment);
        assertEquals(phone, account.mobile);
        // Once the phone is bound, the store no longer holds a bind code for it.
        assertNull(store.smsCodes.get("bind:" + phone));
    }

    @Test
    public void certifiedRealNameShowsInVerifiedInfo() {
        // An account with a phone skips binding and goes straight to real-name certification.
        Store.Account account = account("certme", newPhone());
        logIn(account.username, "oldpass1");
        StandIn.waitFor(() -> fragment() instanceof CertificationFragment);
        View page = page();
        TextView confirm = find(page, "rennonix_id_certification_btn_confirm");
        type(page, "rennonix_id_certification_et_realName", "Tom");
        type(page, "rennonix_id_certification_et_id_number", "110105194912310021");
        // With this ID number the confirm button stays disabled; the second number, ending in a
        // lowercase x, enables it.
        assertFalse(confirm.isEnabled());
        type(page, "rennonix_id_certification_et_id_number", "11010519491231002x");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // A name of Latin letters is refused with a toast and the activity stays open.
        StandIn.waitFor(() -> "请输入正确的真实姓名".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        type(page, "rennonix_id_certification_et_realName", "张三");
        // performClick is called directly here, not through tap, so the clock is moved on by hand
        // as tap would do.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        confirm.performClick();
        // An accepted certification closes the activity, and the real name is stored on the
        // account.
        StandIn.waitFor(() -> activity.isFinishing());
        assertEquals("张三", account.realname);

        List<VerifiedInfoResult> answers = new ArrayList<>();
        SDkManager.getInstance().getVerifiedInfo(activity, new OnVerifiedInfoCallback() {
            @Override
            public void requestSucc(VerifiedInfoResult result) {
                answers.add(result);
            }

            @Override
            public void requestFail(int code, String msg) {
            }
        });
        StandIn.waitFor(() -> !answers.isEmpty());
        VerifiedInfoResult.DataBean data = answers.get(0).getData();
        assertEquals("1", data.getIs_verified());
        assertEquals("张三", data.getRealname());
        // The ID is returned with its final letter in upper case, together with a birthday and sex
        // taken from StandIn's answer.
        assertEquals("11010519491231002X", data.getIdcard());
        assertEquals("1949-12-31", data.getBirthday());
        assertEquals("2", data.getSex());
    }

    private Store.Account account(String name, String phone) {
        synchronized (store) {
            // A suffix from nanoTime modulo a million keeps names unique across tests; creating
            // the account and setting its phone both happen under the store's lock.
            Store.Account account = store.createAccount(name + System.nanoTime() % 1_000_000, "oldpass1");
            account.mobile = phone;
            return account;
        }
    }

    private static String newPhone() {
        // For example, with nanoTime modulo 10^8 at 12345678 and phones raised to 3: 12345678 /
        // 100 * 100 = 12345600, plus 3 gives 12345603, formatted as "13912345603"; %08d pads to
        // eight digits after the three-digit prefix.
        return String.format("139%08d", System.nanoTime() % 100_000_000 / 100 * 100 + ++phones % 100);
    }

    private void logIn(String username, String password) {
        View page = page();
        type(page, "rennonix_id_usernamelogin_et_username", username);
        type(page, "rennonix_id_usernamelogin_et_password", password);
        // Ticking auto-login before the tap keeps this flow the same in every test that logs in.
        this.<CheckBox>find(page, "rennonix_id_usernamelogin_iv_autologin").setChecked(true);
        tap(page, "rennonix_id_btn_usernamelogin_login");
    }

    /** Taps a send-code button and answers the captcha with what the stand-in drew. */
    private void sendCode(TextView send) {
        Dialog dialog = openCaptcha(send);
        // The captcha text drawn by StandIn is typed in lower case.
        type(dialog.getWindow().getDecorView(), "rennonix_captcha_et", store.lastCaptcha().toLowerCase());
        find(dialog.getWindow().getDecorView(), "rennonix_normal_confirm").performClick();
    }

    private Dialog openCaptcha(TextView send) {
        // Clearing the captchas first makes lastCaptcha() null until this tap draws a new one, so
        // the wait below cannot return the captcha from an earlier request.
        store.captchas.clear();
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        send.performClick();
        StandIn.waitFor(() -> store.lastCaptcha() != null);
        // Taken as the captcha dialog, since the captcha has just been drawn for this tap.
        return ShadowDialog.getLatestDialog();
    }

    private String code(String type, String phone) {
        // Codes are stored under "type:phone", for example "register:13912345603"; this throws a
        // NullPointerException if no code was sent for that key.
        return store.smsCodes.get(type + ":" + phone).code;
    }

    private Fragment fragment() {
        // The container's id is looked up by name at run time through MResource, as are all view
        // ids in these tests.
        return activity.getSupportFragmentManager().findFragmentById(MResource.getIdByName(app, "id", "rennonix_id_sdkmain_container"));
    }

    private View page() {
        // Idling first lets pending fragment transactions finish, so the view returned belongs to
        // the page now shown.
        ShadowLooper.idleMainLooper();
        return fragment().getView();
    }

    private void tap(View root, String id) {
        // Each click is 600 ms of shadow time after the last one, and the looper is idled
        // afterwards so the click's effects are visible when tap returns.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        find(root, id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void type(View root, String id, String text) {
        this.<EditText>find(root, id).setText(text);
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V find(View root, String id) {
        // The cast is unchecked: asking for the wrong view type fails with a ClassCastException
        // where the result is assigned, and an unknown id gives null.
        return (V) root.findViewById(MResource.getIdByName(app, "id", id));
    }
}
