package com.rennonix.sdkaplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.rennonix.sdk.Screen;
import com.rennonix.sdk.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Kotlin YIYOU demo, which has no Application class (README: mvn -q test -Dtest=KotlinDemoTest):
 * its screen logged out, with the game's ids read from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KotlinDemoTest {

    @Test
    public void startsLoggedOutWithTheGameIds() {
        // Called before the demo is built, so its start-up already uses it.
        StandIn.use();
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The login button shows only while logged out.
        assertEquals(View.VISIBLE, demo.findViewById(R.id.btn_login_demo).getVisibility());
        String appInfo = ((TextView) demo.findViewById(R.id.appinfo)).getText().toString();
        // The text is the failure message, so a mismatch shows what the screen held.
        assertTrue(appInfo, appInfo.contains("1001") && appInfo.contains("rn-demo-appkey"));
        // Recorded as "kotlin-demo".
        Screen.show(demo.getWindow().getDecorView(), "kotlin-demo");
    }
}
