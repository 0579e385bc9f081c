/*
 * Starts AgreementActivity with a title and the content key privacy_agreement, then waits until
 * its content view is filled from the StandIn server. The first line of that text is compared with
 * the agreement catalogue entry for the key. Clicking confirm must finish with RESULT_OK and a
 * result extra of confirm.
 */
package com.rennonix.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.rennonix.sdk.StandIn;
import com.rennonix.sdk.util.MResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The agreement page shows the stand-in's text for its content key and answers confirm. */
@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    @Test
    public void showsTheServedAgreementAndConfirms() {
        // Sets the base URLs before the activity is built, so the request it makes goes to the
        // StandIn server.
        StandIn.use();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class)
                .putExtra("title", "隐私协议").putExtra("content", "privacy_agreement");
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        TextView content = activity.findViewById(MResource.getIdByName(activity, "id", "rennonix_id_agreement_content"));
        // The text arrives asynchronously, so waitFor idles the main looper until the view is
        // non-empty, for up to ten seconds.
        StandIn.waitFor(() -> content.getText().length() > 0);

        String served = StandIn.SERVER.store.catalogue("agreement").getAsJsonObject().get("privacy_agreement").getAsString();
        assertTrue(content.getText().toString().startsWith("隐私政策"));
        // Only the first line of the shown text is checked, and the served entry must contain it.
        assertTrue(served.contains(content.getText().toString().split("\n")[0]));

        activity.findViewById(MResource.getIdByName(activity, "id", "rennonix_id_agreement_btn_confirm")).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("confirm", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }
}
