package com.rennonix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rennonix.sdk.listener.OnExitListener;
import com.rennonix.sdk.mvp.presenter.SDKManagerPresenter;
import com.rennonix.sdk.util.MResource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.Store;

/** Logout and exit as the game calls them through SDkManager. */
@RunWith(RobolectricTestRunner.class)
public class LogoutExitTest {
    private final List<String> calls = new ArrayList<>();
    private Application app;
    private Activity game;
    private Store.Account account;

    @Before
    public void logIn() throws Exception {
        StandIn.use();
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.setupActivity(Activity.class);
        // lastClickTime is static. Zeroing it lets the SDK's time guard accept the calls at once.
        Field clock = SDKManagerPresenter.class.getDeclaredField("lastClickTime");
        clock.setAccessible(true);
        clock.setLong(null, 0);
        SDkManager.getInstance().init(game);
        // Reuses player11 if an earlier test made it, and resets its token each time, since logout
        // clears it.
        synchronized (StandIn.SERVER.store) {
            account = StandIn.SERVER.store.account("player11");
            if (account == null) {
                account = StandIn.SERVER.store.createAccount("player11", "secret11");
            }
            account.token = "token11";
        }
        // Saves the token and account locally, so the SDK treats player11 as logged in.
        UserManager.getInstance().saveToken(app, false, "token11", "player11", "secret11", "player11", 0);
    }

    @Test
    public void logoutEndsTheSessionAndTellsTheGame() {
        SDkManager.getInstance().setUserLogoutListener(() -> calls.add("logout"));
        SDkManager.getInstance().logout(game);
        // Logout finishes asynchronously; the listener call is the signal to check its effects.
        StandIn.waitFor(() -> !calls.isEmpty());

        // The session is ended on the server, in local storage and in the in-memory login state.
        assertNull(account.token);
        assertEquals("", UserManager.getInstance().getToken(app));
        assertFalse(UserManager.getInstance().isLogin());
    }

    /** The confirm button reports success to the game, then ends the process: the listener stops it first. */
    @Test
    public void exitAsksAndReportsToTheGame() {
        SDkManager.getInstance().exit(game, new OnExitListener() {
            @Override
            public void onSuccess() {
                // Throwing here stops performClick before the SDK ends the process, and lands in
                // the catch below.
                throw new ExitReached();
            }

            @Override
            public void onError() {
                calls.add("error");
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView username = dialog.findViewById(MResource.getIdByName(game, "id", "rennonix_username"));
        // The exit dialog shows the logged-in username.
        assertEquals("player11", username.getText().toString());
        try {
            dialog.findViewById(MResource.getIdByName(game, "id", "rennonix_confirm")).performClick();
            fail("the exit listener was not called");
        } catch (ExitReached expected) {
            // onError was never called.
            assertEquals(0, calls.size());
        }
    }

    /** A game that starts the SDK with its application still gets the exit question on its activity. */
    @Test
    public void exitAsksOnTheCallersActivity() {
        // Re-inits with the application, not an activity; exit is still given the game activity to
        // show its dialog on.
        SDkManager.getInstance().init(app);
        SDkManager.getInstance().exit(game, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A base dialog whose layout is missing shows empty, and back still closes it. */
    @Test
    public void emptyBaseDialogClosesWithBack() {
        // Two base dialog classes from different packages, each given the empty layout and no
        // setup.
        Dialog[] dialogs = {new com.vellalor.sdk.mvp.view.BaseNothingDialog(game) {
            public View getContentView() {
                return LayoutInflater.from(game).inflate(MResource.getIdByName(game, "layout", "rennonix_layout_dialog_none"), null);
            }

            public void initDialog() {
            }
        }, new com.rennonix.sdk.base.BaseNothingDialog(game) {
            public View getContentView() {
                return LayoutInflater.from(game).inflate(MResource.getIdByName(game, "layout", "rennonix_layout_dialog_none"), null);
            }

            public void initDialog() {
            }
        }};
        for (Dialog dialog : dialogs) {
            dialog.show();
            // Back alone must close the dialog, since the layout gives no button.
            dialog.onBackPressed();
            assertFalse(dialog.isShowing());
        }
    }

    /**
     * Marks that the exit listener was reached.
     */
    private static class ExitReached extends RuntimeException {
    }
}
