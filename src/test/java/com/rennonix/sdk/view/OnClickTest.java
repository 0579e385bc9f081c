/*
 * Checks the wrapper from OnClick.setOnClickListener by counting the calls that reach the inner
 * listener.
 */
package com.rennonix.sdk.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** A second tap within half a second of the last one that went through is dropped. */
@RunWith(RobolectricTestRunner.class)
public class OnClickTest {

    @Test
    public void repeatedTapsAreDropped() {
        final int[] clicks = {0};
        View button = new View(RuntimeEnvironment.getApplication());
        button.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        }));

        button.performClick();
        button.performClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(499));
        // Taps at 0, 0 and 499 ms give only one call.
        button.performClick();
        assertEquals(1, clicks[0]);

        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        // A tap at 500 ms passes even though it is only 1 ms after the last dropped tap, so the
        // window counts from the last accepted tap, not the last attempt.
        button.performClick();
        assertEquals(2, clicks[0]);
    }
}
