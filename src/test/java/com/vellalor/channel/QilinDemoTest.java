/*
 * Checks the QILIN demo at launch against the notice in StandIn.SERVER's store. With a notice set,
 * the demo shows its login button and hides the charge layout, and it starts a NotifyActivity
 * whose rendered text contains the notice title. With the notice cleared, nothing has been started
 * after about 1.5 seconds. Screen.show renders a view under a name and returns its text.
 */
package com.vellalor.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.rennonix.sdk.Screen;
import com.rennonix.sdk.StandIn;
import com.rennonix.sdk.ui.NotifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The QILIN demo as a game starts it (README: mvn -q test -Dtest=QilinDemoTest): its screen logged
 * out, and the stand-in's notice over it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QilinDemoTest {

    @Before
    public void standIn() {
        StandIn.use();
    }

    @Test
    public void startsLoggedOutAndShowsTheNotice() {
        StandIn.SERVER.store.setNotice("开服公告", "<p>新服今日10点开启</p>");
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.VISIBLE, demo.findViewById(R.id.btn_login_demo).getVisibility());
        assertEquals(View.GONE, demo.findViewById(R.id.layoutCharge).getVisibility());
        Screen.show(demo.getWindow().getDecorView(), "qilin-demo");

        // A one-element array lets the lambda store the intent, because a lambda can only capture
        // effectively final locals.
        Intent[] notice = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so it is kept on the first
        // poll that finds it.
        StandIn.waitFor(() -> (notice[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(NotifyActivity.class.getName(), notice[0].getComponent().getClassName());
        NotifyActivity shown = Robolectric.buildActivity(NotifyActivity.class, notice[0]).setup().get();
        assertTrue(Screen.show(shown.getWindow().getDecorView(), "qilin-demo-notice").contains("开服公告"));
    }

    @Test
    public void noNoticeWhenTheServerHasNone() {
        StandIn.SERVER.store.setNotice(null, null);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The test gives the launch 1500 ms to ask the server and start a notice before checking
        // that none was started.
        long answered = System.currentTimeMillis() + 1500;
        StandIn.waitFor(() -> System.currentTimeMillis() > answered);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
