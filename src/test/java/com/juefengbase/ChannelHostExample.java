package com.juefengbase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.juefengbase.annotation.ChannelName;
import com.juefengbase.base.ChannelBaseProxy;
import com.juefengbase.base.ChannelCallback;
import com.juefengbase.bean.ChannelLoginResult;
import com.juefengbase.bean.ChannelPayBean;
import com.juefengbase.bean.ChannelPayResult;
import com.juefengbase.bean.ChannelRoleInfo;
import com.rennonix.sdk.Screen;
import com.rennonix.sdk.StandIn;
import com.rennonix.sdk.mvp.presenter.SDKManagerPresenter;
import com.vellalor.channel.R;
import com.zalbetro.sdk.channel.ChannelApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.Store;

/**
 * The aggregator host's part for the channel plug-in, run by the README command
 * {@code mvn -q test -Dtest=ChannelHostExample}: loads the plug-in by name, reads its channel name,
 * hands it a callback that prints, and drives attach, create, init, login, role sync, pay, logout
 * and exit on the QILIN core, printing each callback and the plug-in's log. It also plays the
 * player on the SDK's screens: agrees to the terms, logs in, closes the pay screen (the order stays
 * unpaid) and confirms the exit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelHostExample {
    private final List<String> callbacks = new ArrayList<>();
    /**
     * Number of plug-in log lines printed so far; settle and settleOnLog print only newer ones.
     */
    private int logsShown;

    /** Thrown by the host's onExit: the host leaves the game there, before the SDK ends the process. */
    private static final class GameEnds extends RuntimeException {
    }

    private static void print(String line) {
        System.out.println("[host] " + line);
    }

    private void callback(String line) {
        callbacks.add(line);
        print("  callback " + line);
    }

    /** Runs the main looper, then prints what the plug-in logged meanwhile. */
    private void settle() {
        shadowMainLooper().idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CHANNEL_VELLALOR");
        for (; logsShown < logs.size(); logsShown++) {
            print("  plug-in: " + logs.get(logsShown).msg);
        }
    }

    /** Waits until the plug-in logs a line with this text (the answers it keeps to its log). */
    private void settleOnLog(String text) {
        // Only lines not yet printed count, so an earlier line with the same text does not end the
        // wait.
        StandIn.waitFor(() -> ShadowLog.getLogsForTag("CHANNEL_VELLALOR").stream().skip(logsShown)
                .anyMatch(item -> item.msg.contains(text)));
        settle();
    }

    private static ShadowApplication host() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** The SDK screen of this class that the game started (the SDK starts it off the main thread). */
    private static <T extends Activity> T screen(Class<T> type) {
        StandIn.waitFor(() -> {
            Intent next = host().peekNextStartedActivity();
            // Starts of other screens are dropped from the queue so that the wanted one comes up
            // next.
            if (next != null && !type.getName().equals(next.getComponent().getClassName())) {
                host().getNextStartedActivity();
            }
            return next != null && type.getName().equals(next.getComponent().getClassName());
        });
        // The screen is built from the intent the SDK sent, so it gets that intent's extras.
        return Robolectric.buildActivity(type, host().getNextStartedActivity()).setup().get();
    }

    /** Lifts the SDK's 2 s guard between login, pay and exit: a player takes longer than this run. */
    private static void unguard() throws ReflectiveOperationException {
        Field lastClick = SDKManagerPresenter.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // The field is static, so the target object is null.
        lastClick.setLong(null, 0);
    }

    @Test
    public void run() throws Exception {
        StandIn.use();
        // the player's account, its phone bound and its real name certified
        Store.Account player;
        synchronized (StandIn.SERVER.store) {
            // The nanoTime suffix of up to five digits keeps repeated runs from reusing a
            // username.
            player = StandIn.SERVER.store.createAccount("player" + System.nanoTime() % 100000, "secret88");
            player.mobile = "13800000001";
            player.realname = "张三";
            player.idcard = "110101199001011237";
        }
        // Put back in finally, whatever handler the run sets meanwhile.
        Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();

        // Loaded by name, as a host would, not through a compile-time reference.
        Class<?> type = Class.forName("com.zalbetro.sdk.channel.ChannelImp");
        print("plug-in " + type.getName() + ", channel " + type.getAnnotation(ChannelName.class).name());
        ChannelBaseProxy plugin = (ChannelBaseProxy) type.newInstance();
        plugin.setCallback2Manager(new ChannelCallback() {
            public void onInitSuccess(String appId) {
                callback("onInitSuccess " + appId);
            }

            public void onLoginSuccess(ChannelLoginResult result) {
                callback("onLoginSuccess " + result.getUsername() + " userId=" + result.getUserId()
                        + (result.getToken() == null ? " no token" : " with token"));
            }

            public void onLoginFail(String msg) {
                callback("onLoginFail " + msg);
            }

            public void onPaySuccess(ChannelPayResult result) {
                callback("onPaySuccess");
            }

            public void onPayFailure(String code, String msg) {
                callback("onPayFailure " + code + " " + msg);
            }

            public void onLogout() {
                callback("onLogout");
            }

            public void onExit() {
                callback("onExit");
                // This ends the exit step by unwinding through the confirm click to the catch
                // around it.
                throw new GameEnds();
            }
        });

        print("attach and create the application (the plug-in's ChannelApplication)");
        // Attach and create run in the platform's order, each followed by the plug-in's hook.
        Application application = new ChannelApplication();
        Context base = RuntimeEnvironment.getApplication().getBaseContext();
        shadowOf(application).callAttach(base);
        plugin.appAttachBaseContext(base);
        application.onCreate();
        plugin.appOnCreate(application, base);
        try {
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            print("init");
            // QL_APPID 1001 comes back in onInitSuccess, as the final check expects.
            plugin.init(game, Collections.singletonMap("QL_APPID", "1001"));
            plugin.onStart(game);
            plugin.onResume(game);
            settle();
            // Advances the main looper's clock a second so delayed posts run before the popup is
            // looked up.
            shadowMainLooper().idleFor(Duration.ofSeconds(1));
            print("  the player agrees to the terms");
            host().getLatestPopupWindow().getContentView()
                    .findViewById(R.id.dialog_agreement_policy_agree_bt).performClick();
            settle();

            print("login: the player logs in as " + player.username);
            // Reset before every guarded call, so login, pay and exit are not refused for coming
            // too close together.
            unguard();
            plugin.doLogin(game);
            Activity login = screen(com.rennonix.sdk.ui.SDKMainActivity.class);
            ((EditText) login.findViewById(R.id.rennonix_id_usernamelogin_et_username)).setText(player.username);
            ((EditText) login.findViewById(R.id.rennonix_id_usernamelogin_et_password)).setText("secret88");
            ((CheckBox) login.findViewById(R.id.rennonix_id_usernamelogin_iv_autologin)).setChecked(true);
            Screen.show(login.getWindow().getDecorView(), "channel-plugin-login");
            login.findViewById(R.id.rennonix_id_btn_usernamelogin_login).performClick();
            // Waits for the login screen to finish before role sync starts.
            StandIn.waitFor(login::isFinishing);
            settle();

            print("role sync: create role 风之子 on server 1");
            plugin.syncInfo(new ChannelRoleInfo().setType(1).setRoleId("r1").setRoleName("风之子").setLevel("1")
                    .setServiceId("1").setServiceName("一区"));
            // The role upload shows only in the plug-in log, so the run waits for that line.
            settleOnLog("上传");

            print("pay 6: the player closes the pay screen");
            unguard();
            plugin.showPay(game, new ChannelPayBean().setCpOrderId("cp-1").setMoney("6").setGoodName("60元宝")
                    .setGoodDesc("60元宝").setRoleId("r1").setRoleName("风之子").setLevel("1").setServiceId("1")
                    .setServiceName("一区"));
            Activity pay = screen(com.rennonix.sdk.ui.PayActivity.class);
            // Back closes the pay screen unpaid; the expected callback is onPayFailure with code 0
            // and the cancel message.
            pay.onBackPressed();
            settle();

            print("logout");
            plugin.logoutLogin();
            // Logout is likewise waited on through its log line.
            settleOnLog("退出登录");

            print("exit: the player confirms");
            unguard();
            plugin.exitLogin(game);
            settle();
            try {
                // The click leads to onExit, whose GameEnds comes out of performClick. It is
                // caught here so that the run reaches the checks.
                ShadowDialog.getLatestDialog().findViewById(R.id.rennonix_confirm).performClick();
            } catch (GameEnds end) {
                print("the game ends");
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
        // userId equals the username here. Only the token's presence is checked, not its value.
        assertEquals(Arrays.asList("onInitSuccess 1001",
                "onLoginSuccess " + player.username + " userId=" + player.username + " with token",
                "onPayFailure 0 支付取消", "onLogout", "onExit"), callbacks);
    }
}
