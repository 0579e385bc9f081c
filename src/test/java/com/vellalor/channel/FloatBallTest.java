/*
 * Runs the QILIN demo's MainActivity under Robolectric with the SDK's floating ball, finding the
 * ball as a root view registered with the shadow window manager. Robolectric only records the
 * intents of activities the SDK starts, so started picks out the wanted intent and the test builds
 * that activity itself. Each test starts from a fresh, logged-out demo. It logs in either through
 * the login screen or with a saved token, shows the ball, and drives it with clicks, raw touch
 * events and looper time.
 */
package com.vellalor.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.rennonix.sdk.SDkManager;
import com.rennonix.sdk.StandIn;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.mvp.presenter.SDKManagerPresenter;
import com.rennonix.sdk.ui.FloatActivity;
import com.rennonix.sdk.ui.SDKMainActivity;
import com.rennonix.sdk.util.DimensionUtil;
import com.rennonix.sdk.util.MResource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import server.Store;

/**
 * The floating ball in the QILIN demo: hidden until the player logs in, then shown; dragged, it
 * snaps to an edge and half hides there; a tap opens the float menu with the player's name and
 * platform-coin balance, where switching account logs the player out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatBallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Store store = StandIn.SERVER.store;
    private MainActivity demo;

    @Before
    public void loggedOutDemo() throws Exception {
        StandIn.use();
        store.setNotice(null, null);
        // Each test starts logged out, whatever the last test left.
        UserManager.getInstance().logout(app);
        // SDKManagerPresenter keeps its last click time in a static field that outlives a test, so
        // reflection resets it to 0 and no earlier test's value carries over.
        Field lastClick = SDKManagerPresenter.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains what the demo posted while starting.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void ballShowsAfterLoginAndOpensTheMenu() {
        // A nanoTime remainder varies the name from run to run.
        String username = "ball" + System.nanoTime() % 1_000_000;
        Store.Account account;
        synchronized (store) {
            account = store.createAccount(username, "password1");
            account.mobile = "13800000000";
            account.realname = "张三";
            account.idcard = "110101199001011234";
        }
        // The ball's window is added before login but not shown.
        SDkManager.getInstance().showFloatView(demo);
        assertFalse(ball().isShown());

        demo.findViewById(R.id.btn_login_demo).performClick();
        // The login click only records an intent, so after 100 ms of looper time the test builds
        // SDKMainActivity from it.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        SDKMainActivity login = Robolectric.buildActivity(SDKMainActivity.class, started("SDKMainActivity")).setup().get();
        ShadowLooper.idleMainLooper();
        View page = login.getWindow().getDecorView();
        this.<EditText>find(page, "rennonix_id_usernamelogin_et_username").setText(username);
        this.<EditText>find(page, "rennonix_id_usernamelogin_et_password").setText("password1");
        this.<CheckBox>find(page, "rennonix_id_usernamelogin_iv_autologin").setChecked(true);
        find(page, "rennonix_id_btn_usernamelogin_login").performClick();
        // The demo's charge layout becoming visible marks the login as done.
        StandIn.waitFor(() -> demo.findViewById(R.id.layoutCharge).getVisibility() == View.VISIBLE);
        assertTrue(ball().isShown());

        // the asset isHongBao is "true": the ball is the red-packet entrance
        ImageView image = find(ball(), "rennonix_id_float_iv_float");
        StandIn.waitFor(() -> image.getDrawable() instanceof GifDrawable);
        // left alone for 3 s it slides half out over the left edge; a tap only brings it back
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // A translationX of minus half the image width means half the ball is off the left edge.
        assertEquals(-image.getMeasuredWidth() / 2f, image.getTranslationX(), 0.5f);
        image.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, image.getTranslationX(), 0.5f);
        // A tap only slides the ball back to 0 within a second and starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // the menu's header: the player's name and platform-coin balance (a top-up the test pays)
        StandIn.paidTopUp(account.token, "12.5");
        image.performClick();
        // The second tap starts the menu, built here from its recorded intent, and the balance
        // text fills once the server answers.
        FloatActivity menu = Robolectric.buildActivity(FloatActivity.class, started("FloatActivity")).setup().get();
        TextView balance = find(menu.getWindow().getDecorView(), "rennonix_float_main_name_money");
        StandIn.waitFor(() -> balance.length() > 0);
        // The 12.5 top-up shows as the balance, and the name is the account's username.
        assertEquals("余额：12.5", balance.getText().toString());
        assertEquals(username, this.<TextView>find(menu.getWindow().getDecorView(), "rennonix_float_main_name").getText().toString());
    }

    @Test
    public void draggedBallSnapsToTheNearerEdgeAndHidesThere() {
        // A saved token alone shows the ball here, without a server login.
        UserManager.getInstance().saveToken(app, false, "dragtoken", "dragger", "password1", "dragger", 0);
        SDkManager.getInstance().showFloatView(demo);
        View image = find(ball(), "rennonix_id_float_iv_float");
        int width = DimensionUtil.getWidth(demo);

        // Down near the left edge, 300 ms of clock, then a move to three quarters of the width:
        // the window's x follows the finger past the middle.
        touch(image, MotionEvent.ACTION_DOWN, 10);
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        touch(image, MotionEvent.ACTION_MOVE, width * 3 / 4);
        assertTrue(((WindowManager.LayoutParams) ball().getLayoutParams()).x > width / 2);
        // Released right of the middle, after 1 s the window's x equals the screen width, the
        // right edge, and no activity was started.
        touch(image, MotionEvent.ACTION_UP, width * 3 / 4);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(width, ((WindowManager.LayoutParams) ball().getLayoutParams()).x);
        assertNull(shadowOf(app).getNextStartedActivity());

        // After 3 s more, 4 s since release, the image slides out over the right edge by plus half
        // its width.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(image.getMeasuredWidth() / 2f, image.getTranslationX(), 0.5f);
    }

    @Test
    public void switchAccountFromTheMenuLogsOut() {
        Store.Account account;
        synchronized (store) {
            account = store.createAccount("switcher" + System.nanoTime() % 1_000_000, "password1");
            account.token = "switchtoken" + System.nanoTime();
        }
        // The account is logged in by saved token, and tapping the ball opens the menu built from
        // its intent.
        UserManager.getInstance().saveToken(app, false, account.token, account.username, "password1", account.username, 0);
        SDkManager.getInstance().showFloatView(demo);
        find(ball(), "rennonix_id_float_iv_float").performClick();
        FloatActivity menu = Robolectric.buildActivity(FloatActivity.class, started("FloatActivity")).setup().get();
        ShadowLooper.idleMainLooper();

        // Keeps the switch tap a second apart from the ball tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        find(menu.getWindow().getDecorView(), "rennonix_switch_account_view").performClick();
        // Switching asks for confirmation in a dialog, and confirming finishes the menu.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "rennonix_confirm").performClick();
        StandIn.waitFor(menu::isFinishing);
        // The player is logged out, the demo's login button is back, and the ball's window is
        // gone.
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals(View.VISIBLE, demo.findViewById(R.id.btn_login_demo).getVisibility());
        assertNull(floatWindow());
    }

    private static void touch(View view, int action, float x) {
        // Sends a single event at y 200 with the given action and recycles it after dispatch;
        // draining the looper runs the posted moves and animations.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 200, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        ShadowLooper.idleMainLooper();
    }

    private Intent started(String name) {
        Intent intent;
        // Takes recorded intents in order until one whose class name ends in the given simple
        // name; the intents passed over are consumed, and running out means the activity was not
        // started.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().endsWith("." + name)) {
                return intent;
            }
        }
        throw new AssertionError(name + " not started");
    }

    private View ball() {
        // Fails at once when no window holds the ball.
        View ball = floatWindow();
        assertNotNull(ball);
        return ball;
    }

    /** The root view holding the ball's image among the windows, or null. */
    private View floatWindow() {
        ShadowWindowManagerImpl windows = Shadow.extract(demo.getWindowManager());
        // The first root view holding the ball image is returned.
        for (View root : windows.getViews()) {
            if (find(root, "rennonix_id_float_iv_float") != null) {
                return root;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V find(View root, String id) {
        // Ids are resolved by name through MResource, giving null when the view is absent.
        return (V) root.findViewById(MResource.getIdByName(app, "id", id));
    }
}
