/*
 * Starts the SDK splash activity with an empty agreement preference file, runs the main looper
 * until the agreement popup is shown, and then taps buttons inside that popup. Agreeing starts the
 * game's activity, finishes the splash and closes the popup. Refusing first asks for confirmation
 * in a dialog, and cancelling that dialog leaves both the popup and the splash open.
 */
package com.rennonix.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.rennonix.sdk.Screen;
import com.rennonix.sdk.StandIn;
import com.rennonix.sdk.util.MResource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The SDK's splash (README: mvn -q test -Dtest=SDKSplashActivityTest): the agreement popup of a build
 * whose asset isAgreement is "true", then the game's activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SDKSplashActivityTest {
    private SDKSplashActivity splash;
    private PopupWindow agreement;

    @Before
    public void showSplash() {
        StandIn.use();
        // The preference file is cleared with commit, which writes at once, so the splash built
        // next always starts with it empty.
        RuntimeEnvironment.getApplication().getSharedPreferences("AGREEMENT_VELVOLOR", Context.MODE_PRIVATE)
                .edit().clear().commit();
        splash = Robolectric.buildActivity(SDKSplashActivity.class).setup().get();
        // The popup appears after a delay, so the looper is run forward 500 ms before the latest
        // popup is taken as the agreement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        agreement = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void tap(String id) {
        agreement.getContentView().findViewById(MResource.getIdByName(splash, "id", id)).performClick();
        // Idling after the click lets its results, such as a started activity or a dialog, happen
        // before the test checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void acceptingOpensTheGame() {
        assertTrue(agreement.isShowing());
        Screen.show(agreement.getContentView(), "sdk-splash-agreement");

        tap("dialog_agreement_policy_agree_bt");

        Intent game = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.vellalor.channel", game.getAction());
        assertTrue(splash.isFinishing());
        assertFalse(agreement.isShowing());
    }

    @Test
    public void refusingAsksFirstAndCancelKeepsTheAgreement() {
        tap("dialog_agreement_policy_deny_bt");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());

        // The cancel button is found in the confirmation dialog, not in the popup.
        confirm.findViewById(MResource.getIdByName(splash, "id", "rennonix_normal_cancel")).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(confirm.isShowing());
        assertTrue(agreement.isShowing());
        assertFalse(splash.isFinishing());
    }
}
