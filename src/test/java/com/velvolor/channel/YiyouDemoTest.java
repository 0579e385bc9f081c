/*
 * Checks that the YIYOU demo starts logged out, with its login button shown, its logout button
 * gone and a login label in its rendered text. It also checks that the demo reports its start to
 * StandIn.SERVER's store.
 */
package com.velvolor.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.rennonix.sdk.Screen;
import com.rennonix.sdk.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The YIYOU demo as a game starts it (README: mvn -q test -Dtest=YiyouDemoTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YiyouDemoTest {

    @Test
    public void startsLoggedOutAndReportsTheStart() {
        StandIn.use();
        // The store is shared across tests, so the count is taken first. Only a startup recorded
        // after this launch makes the wait below succeed.
        int before = StandIn.SERVER.store.startups.size();
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.VISIBLE, demo.findViewById(R.id.btn_login_demo).getVisibility());
        assertEquals(View.GONE, demo.findViewById(R.id.btn_logout).getVisibility());
        assertTrue(Screen.show(demo.getWindow().getDecorView(), "yiyou-demo").contains("登录"));
        StandIn.waitFor(() -> StandIn.SERVER.store.startups.size() > before);
    }
}
