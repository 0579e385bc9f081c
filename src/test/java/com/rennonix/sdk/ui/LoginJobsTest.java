/*
 * Drives SDKMainActivity's login screens and checks what reaches the game's OnLoginListener. The
 * listener writes every callback as a string into calls, so tests can compare the exact success or
 * error text. setUp logs out, deletes every saved quick user and installs the listener as the
 * static SDKManagerPresenter.loginListener, so each test starts with no session and no history.
 * Tests find views by resource name, type into them, click, then wait on calls or on the latest
 * toast. page() names the fragment in the container after idling the looper. Accounts passed
 * through done() have their phone and real name filled in, so a login closes the activity;
 * otherwise BindPhoneFragment follows.
 */
package com.rennonix.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.SDkManager;
import com.rennonix.sdk.StandIn;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.bean.account.UserEntity;
import com.rennonix.sdk.listener.LoginResult;
import com.rennonix.sdk.listener.OnLoginListener;
import com.rennonix.sdk.mvp.presenter.SDKManagerPresenter;
import com.rennonix.sdk.util.MResource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Store;

/** Login, registration, auto login, QQ login and the saved accounts, from the screens to the game's listener. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Holds entries such as "ok <username> <token>" or "error <code> <msg>", in callback order.
     */
    private final List<String> calls = new ArrayList<>();
    private final OnLoginListener listener = new OnLoginListener() {
        @Override
        public void onSuccess(LoginResult result) {
            calls.add("ok " + result.username + " " + result.token);
        }

        @Override
        public void onError(int code, String msg) {
            calls.add("error " + code + " " + msg);
        }
    };
    private Application app;

    @Before
    public void setUp() {
        StandIn.use();
        app = RuntimeEnvironment.getApplication();
        DeviceManager.getInstance(app);
        // logout clears any session a previous test left behind, and the loop below empties the
        // saved-account history.
        UserManager.getInstance().logout(app);
        for (UserEntity user : UserManager.getInstance().getLoginUserList(app)) {
            UserManager.getInstance().deleteQuickUser(app, user.username);
        }
        // loginListener is static, so this replaces the previous test's listener with this test's
        // instance.
        SDKManagerPresenter.loginListener = listener;
    }

    @Test
    public void registerThenLogIn() {
        SDKMainActivity activity = open();
        view(activity, "rennonix_id_login_tv_toregister").performClick();
        // The register link swaps the container's fragment to RegisterFragment.
        assertEquals("RegisterFragment", page(activity));
        type(activity, "rennonix_id_register_et_username", "newplayer1");
        type(activity, "rennonix_id_register_et_password", "secret1");
        type(activity, "rennonix_id_register_et_repassword", "secret1");
        ((CheckBox) view(activity, "rennonix_id_register_cb")).setChecked(true);
        view(activity, "rennonix_id_register_btn").performClick();
        // Registration completes asynchronously, so the test waits for the first callback before
        // reading the store.
        StandIn.waitFor(() -> !calls.isEmpty());

        // The store gives the new account its token, and the success callback must carry that same
        // token.
        Store.Account account = StandIn.SERVER.store.account("newplayer1");
        assertEquals("ok newplayer1 " + account.token, calls.get(0));
        assertEquals(account.token, UserManager.getInstance().getToken(app));
        assertTrue(UserManager.getInstance().isAutoLogin(app));
        // The new account has no phone or real name yet, so BindPhoneFragment follows and the
        // activity stays open.
        assertEquals("BindPhoneFragment", page(activity));

        // once the phone and the real name are done, a login by password just closes the page
        synchronized (StandIn.SERVER.store) {
            account.mobile = "13800000001";
            account.realname = "张三";
            account.idcard = "11010519491231002X";
        }
        // Logging out and opening a new activity leads back to the password login page for the
        // second step.
        UserManager.getInstance().logout(app);
        activity = open();
        logIn(activity, "newplayer1", "secret1");
        StandIn.waitFor(() -> calls.size() > 1);
        assertEquals("ok newplayer1 " + account.token, calls.get(1));
        // With phone and real name set, the success callback is followed by the activity
        // finishing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        // done() is applied so that only the password decides the outcome here.
        done(account("player02", "right01"));
        SDKMainActivity activity = open();
        logIn(activity, "player02", "wrong01");
        // The refusal shows as a toast with the server's message. No callback fires, no session is
        // kept and the activity stays open.
        StandIn.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(calls.isEmpty());
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void savedTokenLogsInByItself() {
        Store.Account account = done(account("player03", "secret3"));
        // The token is written into the store's account and saved with auto login on. The activity
        // then opens on AutoLoginFragment instead of the password page.
        account.token = "savedtoken03";
        UserManager.getInstance().saveToken(app, false, "savedtoken03", "player03", "secret3", "player03", 0);
        UserManager.getInstance().saveAutoLogin(app, true);
        SDKMainActivity activity = open();
        assertEquals("AutoLoginFragment", page(activity));
        // The username is shown with a trailing comma.
        assertEquals("player03,", ((TextView) view(activity, "rennonix_id_logindialog_tv_username")).getText().toString());

        spin(activity);
        StandIn.waitFor(() -> !calls.isEmpty());
        assertEquals("ok player03 " + account.token, calls.get(0));
        // After auto login the store's account holds a token other than the saved one, and the
        // success callback reports that new token.
        assertFalse("savedtoken03".equals(account.token));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedTokenFallsBackToTheLoginPage() {
        // No account with this token exists in the store, so auto login is refused. The activity
        // returns to LoginUserNameFragment with a toast and the game hears nothing.
        UserManager.getInstance().saveToken(app, false, "stale", "player04", "secret4", "player04", 0);
        UserManager.getInstance().saveAutoLogin(app, true);
        SDKMainActivity activity = open();
        spin(activity);
        StandIn.waitFor(() -> "LoginUserNameFragment".equals(page(activity)));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void qqLogin() {
        SDKMainActivity activity = open();
        View qq = view(activity, "rennonix_login_qq");
        // The test waits until the login_qq view is shown before ticking the checkbox and clicking
        // it.
        StandIn.waitFor(qq::isShown);
        ((CheckBox) view(activity, "rennonix_id_usernamelogin_iv_autologin")).setChecked(true);
        qq.performClick();
        StandIn.waitFor(() -> !calls.isEmpty());

        // The whole callback string is the failure message, so a wrong result is visible in the
        // report.
        assertTrue(calls.get(0), calls.get(0).startsWith("ok qq"));
        // Index 1 of "ok <username> <token>" is the username the store created for this login.
        String username = calls.get(0).split(" ")[1];
        assertEquals("2:", StandIn.SERVER.store.account(username).thirdId.substring(0, 2));
        assertEquals("BindPhoneFragment", page(activity));
    }

    @Test
    public void backOnTheFirstPageCancelsTheLogin() {
        SDKMainActivity activity = open();
        activity.onBackPressed();
        // Back on the first page reports code -10000 to the game.
        assertEquals("error -10000 登录取消", calls.get(0));
    }

    /** The game's showLogin opens the login page; the login button follows the password rule and the agreement. */
    @Test
    public void showLoginAndTheLoginPageRules() throws Exception {
        // A plain Activity plays the game that calls showLogin.
        Activity game = Robolectric.setupActivity(Activity.class);
        java.lang.reflect.Field clock = SDKManagerPresenter.class.getDeclaredField("lastClickTime");
        clock.setAccessible(true);
        // lastClickTime is static. It is reset to 0 so a value left by an earlier test in the same
        // process cannot affect this showLogin call.
        clock.setLong(null, 0);
        // Cleared before showLogin, which receives the same listener as its argument.
        SDKManagerPresenter.loginListener = null;
        SDkManager.getInstance().showLogin(game, listener);
        // Idling the main looper lets showLogin's start be recorded, so the intent can be read and
        // SDKMainActivity built from it.
        shadowOf(Looper.getMainLooper()).idle();
        SDKMainActivity activity = Robolectric.buildActivity(SDKMainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The account only needs to exist by the time the button is clicked, so it is created
        // after the page opens.
        done(account("player06", "secret6"));

        View button = view(activity, "rennonix_id_btn_usernamelogin_login");
        type(activity, "rennonix_id_usernamelogin_et_username", "player06");
        type(activity, "rennonix_id_usernamelogin_et_password", "12345");
        assertFalse(button.isEnabled());
        type(activity, "rennonix_id_usernamelogin_et_password", "secret6");
        // A five-character password leaves the button disabled and a seven-character one enables
        // it, so the required length is at least 6 and at most 7.
        assertTrue(button.isEnabled());

        button.performClick();
        // Without the agreement checkbox ticked, the click only shows a toast.
        assertEquals("请先阅读协议,同意并勾选协议", ShadowToast.getTextOfLatestToast());
        // One second of main-looper time passes and still no callback arrives, so the refusal is
        // not merely delayed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(calls.isEmpty());
        ((CheckBox) view(activity, "rennonix_id_usernamelogin_iv_autologin")).setChecked(true);
        button.performClick();
        StandIn.waitFor(() -> !calls.isEmpty());
        assertTrue(calls.get(0), calls.get(0).startsWith("ok player06 "));
    }

    @Test
    public void registerPageRules() {
        SDKMainActivity activity = open();
        view(activity, "rennonix_id_login_tv_toregister").performClick();
        // Called only for its idle, so the switch to RegisterFragment completes before views are
        // looked up.
        page(activity);
        View button = view(activity, "rennonix_id_register_btn");
        type(activity, "rennonix_id_register_et_username", "ab");
        type(activity, "rennonix_id_register_et_password", "secret7");
        type(activity, "rennonix_id_register_et_repassword", "secret8");
        assertFalse(button.isEnabled());
        type(activity, "rennonix_id_register_et_repassword", "secret7");
        ((CheckBox) view(activity, "rennonix_id_register_cb")).setChecked(true);
        button.performClick();
        // The toast names the 6-to-15 character rule. The store has no "ab" account afterwards and
        // the game hears nothing.
        StandIn.waitFor(() -> "账号须为6-15位字母或数字".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(StandIn.SERVER.store.account("ab"));
        assertTrue(calls.isEmpty());
    }

    /** A login keeps the account in the history; the popup fills it in again and deletes it. */
    @Test
    public void savedAccounts() {
        done(account("player08", "secret8"));
        SDKMainActivity activity = open();
        logIn(activity, "player08", "secret8");
        StandIn.waitFor(() -> !calls.isEmpty());
        // A successful login puts the account first in the history.
        assertEquals("player08", UserManager.getInstance().getLoginUserList(app).get(0).username);
        // The saved password differs from the typed one. The popup still fills "secret8" back in
        // below, so the history keeps it in a form that the fill step turns back.
        assertFalse("secret8".equals(UserManager.getInstance().getLoginUserList(app).get(0).password));

        UserManager.getInstance().logout(app);
        activity = open();
        view(activity, "rennonix_id_usernamelogin_iv_users").performClick();
        // The popup's content view is a RecyclerView.
        RecyclerView list = (RecyclerView) shadowOf(app).getLatestPopupWindow().getContentView();
        // It is measured and laid out by hand at 600 by 600 so that it creates a row that can be
        // read and clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, 600);
        View row = list.getChildAt(0);
        assertEquals("player08", ((TextView) view(row, "rennonix_user_name")).getText().toString());
        view(row, "rennonix_user_name").performClick();
        // Clicking the name fills both the username and password fields.
        assertEquals("player08", text(activity, "rennonix_id_usernamelogin_et_username"));
        assertEquals("secret8", text(activity, "rennonix_id_usernamelogin_et_password"));

        view(row, "rennonix_user_delete").performClick();
        // Deleting the only entry leaves the history empty.
        assertTrue(UserManager.getInstance().getLoginUserList(app).isEmpty());
    }

    /**
     * setup() resumes the activity, and idling afterwards runs the posted fragment transactions so
     * the first page is in place.
     */
    private SDKMainActivity open() {
        SDKMainActivity activity = Robolectric.buildActivity(SDKMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the auto-login page's spinner (not drawn here) through the five turns it waits: a turn restarts on the next frame. */
    private static void spin(Activity activity) {
        Animation spinner = view(activity, "rennonix_id_logindialog_iv_loadingtu").getAnimation();
        // Ten calls 700 ms apart cover times 0 to 6300 ms. getTransformation with an explicit time
        // advances the animation without any real clock.
        for (int frame = 0; frame < 10; frame++) {
            spinner.getTransformation(frame * 700L, new Transformation());
        }
    }

    /**
     * Idles first, so pending fragment transactions are applied before the container is read. An
     * empty container makes getClass throw.
     */
    private String page(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager()
                .findFragmentById(MResource.getIdByName(activity, "id", "rennonix_id_sdkmain_container")).getClass().getSimpleName();
    }

    /**
     * The checkbox is always ticked, because without it the click stops at the agreement toast.
     */
    private void logIn(Activity activity, String username, String password) {
        type(activity, "rennonix_id_usernamelogin_et_username", username);
        type(activity, "rennonix_id_usernamelogin_et_password", password);
        ((CheckBox) view(activity, "rennonix_id_usernamelogin_iv_autologin")).setChecked(true);
        view(activity, "rennonix_id_btn_usernamelogin_login").performClick();
    }

    private Store.Account account(String username, String password) {
        // The store's monitor is held while the account is created, as for the other writes to
        // store accounts in these tests.
        synchronized (StandIn.SERVER.store) {
            return StandIn.SERVER.store.createAccount(username, password);
        }
    }

    /** The phone and the real name of the account are done, so a login closes the page. */
    private static Store.Account done(Store.Account account) {
        synchronized (StandIn.SERVER.store) {
            account.mobile = "13800000000";
            account.realname = "李四";
            account.idcard = "11010519491231002X";
            return account;
        }
    }

    /**
     * setText fires the field's text watchers, so button states update before the next assertion.
     */
    private static void type(Activity activity, String id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    private static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /**
     * The return type is inferred from the call site, so a wrong type fails with
     * ClassCastException at the caller.
     */
    private static <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(MResource.getIdByName(activity, "id", id));
    }

    /**
     * Looks the id up through the parent's own context, which is how the popup's rows are
     * searched.
     */
    private static <T extends View> T view(View parent, String id) {
        return parent.findViewById(MResource.getIdByName(parent.getContext(), "id", id));
    }
}
