/*
 * Drives the QILIN demo through a login on the SDK's own screen and then through the red-packet
 * flow, checking each step against StandIn.SERVER's store. Setup resets what is shared between
 * tests: the server's notice, the UserManager login and the presenter's static lastClickTime. Only
 * then does it build the demo and let its main looper settle. logIn creates a fresh account in the
 * store and fills the SDK login form. It returns once the demo shows its charge layout. The test
 * then reports a role, opens the red-packet screen from the float menu's items, and logs out.
 */
package com.vellalor.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.hongbao.ui.HongBaoActivity;
import com.rennonix.sdk.StandIn;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.mvp.presenter.SDKManagerPresenter;
import com.rennonix.sdk.ui.FloatActivity;
import com.rennonix.sdk.ui.SDKMainActivity;
import com.rennonix.sdk.util.MResource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

import server.Store;
import server.v2.HongBao;

/**
 * The QILIN demo after a login on the SDK's screen (the demo build's isHongBao asset is "true"):
 * red packets.
 */
@RunWith(RobolectricTestRunner.class)
public class QilinDemoRedPacketTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Store store = StandIn.SERVER.store;
    private MainActivity demo;

    @Before
    public void loggedOutDemo() throws Exception {
        StandIn.use();
        // With no notice, no NotifyActivity is started at launch, so the first started activity
        // that logIn peeks at is the login screen.
        store.setNotice(null, null);
        // UserManager is a shared instance, so a login left by an earlier test would otherwise put
        // the demo past its login button.
        UserManager.getInstance().logout(app);
        // lastClickTime is static, as the null target passed to setLong shows. Setting it to 0
        // keeps a click time left by an earlier test out of this one.
        Field lastClick = SDKManagerPresenter.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks the demo posted during startup, so they finish before any test clicks.
        ShadowLooper.idleMainLooper();
    }

    /** Logs a new account in through the demo's login button and the SDK's login screen. */
    private String logIn() {
        // The suffix has at most six digits; for example, nanoTime 123456789012 gives
        // "demo789012". This keeps names from earlier runs against the shared store unlikely to
        // clash.
        String username = "demo" + System.nanoTime() % 1_000_000;
        // Adding the account and setting its idcard happen under the store's lock, so other code
        // that locks the store sees the account with both already set.
        synchronized (store) {
            store.createAccount(username, "password1").idcard = "110101199001011234";
        }
        demo.findViewById(R.id.btn_login_demo).performClick();
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it
        // with getNextStartedActivity.
        StandIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Building SDKMainActivity from the intent the demo started gives it the same extras the
        // demo passed.
        View page = Robolectric.buildActivity(SDKMainActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        ShadowLooper.idleMainLooper();
        this.<EditText>find(page, "rennonix_id_usernamelogin_et_username").setText(username);
        this.<EditText>find(page, "rennonix_id_usernamelogin_et_password").setText("password1");
        this.<CheckBox>find(page, "rennonix_id_usernamelogin_iv_autologin").setChecked(true);
        find(page, "rennonix_id_btn_usernamelogin_login").performClick();
        // The charge layout becoming visible is the demo's sign that login finished. The returned
        // name is the key of this user's records in the store.
        StandIn.waitFor(() -> demo.findViewById(R.id.layoutCharge).getVisibility() == View.VISIBLE);
        return username;
    }

    @Test
    public void roleReachesRedPacketsAndTheMenuEntryShowsTheirTasks() {
        String username = logIn();
        // at once, as a game reports its role: init need not have answered
        demo.findViewById(R.id.btn_update_roleinfo).performClick();
        // The first get can still be null before the account exists, so the condition checks it
        // before reading role.
        StandIn.waitFor(() -> store.hongBao.get(username) != null && store.hongBao.get(username).role != null);
        HongBao.Account redPackets = store.hongBao.get(username);
        // These are the role name and level that the demo's update button reports.
        assertEquals("qqq", redPackets.role.get("roleName").getAsString());
        assertEquals("50", redPackets.role.get("roleLevel").getAsString());

        // The float menu is built directly rather than from a started intent.
        FloatActivity menu = Robolectric.buildActivity(FloatActivity.class).setup().get();
        ViewGroup items = find(menu.getWindow().getDecorView(), "rennonix_float_main_menuitem_body");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The fifth menu item, at index 4, opens the red-packet screen. The intent it starts is
        // taken from the menu activity's shadow.
        items.getChildAt(4).performClick();
        HongBaoActivity screen = Robolectric.buildActivity(HongBaoActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        RecyclerView rows = find(screen.getWindow().getDecorView(), "recyclerView");
        // The rows bind asynchronously; the wait ends only when exactly four are laid out, one for
        // each title below.
        StandIn.waitFor(() -> rows.getChildCount() == 4);
        String[] titles = {"0.30元", "0.88元", "1.00元", "5.00元"};
        for (int i = 0; i < titles.length; i++) {
            // Each row's moneyView shows the amount with two decimals followed by 元, for example
            // 0.3 as "0.30元".
            assertEquals(titles[i], this.<TextView>find(rows.getChildAt(i), "moneyView").getText().toString());
        }

        // the demo's logout ends the red-packet session too, after the platform's
        demo.findViewById(R.id.btn_logout).performClick();
        // redPackets is the same object read before logout, so its token turning null shows that
        // the logout cleared it in place.
        StandIn.waitFor(() -> redPackets.token == null);
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V find(View root, String id) {
        // MResource turns the resource name into an id at run time. The unchecked cast means a
        // wrong view type fails only at the caller, and a name with no matching view yields null.
        return (V) root.findViewById(MResource.getIdByName(app, "id", id));
    }
}
