/*
 * Registers a PayReceiver for one action under Robolectric and sends it broadcasts with codes 0,
 * -2 and 7, one broadcast with another action, and one more after recycleListener. It then checks
 * that the listener saw exactly success, cancel and an error carrying the message, in that order.
 */
package com.rennonix.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The pay-result broadcast, as a pay channel sends it, reaches the listener by its code. */
@RunWith(RobolectricTestRunner.class)
public class PayReceiverTest {

    @Test
    public void broadcastCodeSelectsTheOutcome() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> seen = new ArrayList<>();
        PayReceiver receiver = new PayReceiver();
        // The listener records each outcome as a string, so the order of calls can be checked in
        // one assertion.
        receiver.setOnPayInfoListener(new PayReceiver.onPayInfoListener() {
            @Override public void onSuccess(Context c) { seen.add("success"); }
            @Override public void onCancel() { seen.add("cancel"); }
            @Override public void onError(String error) { seen.add("error:" + error); }
        });
        // The filter admits only this action, so the other.action broadcast below never reaches
        // the receiver.
        context.registerReceiver(receiver, new IntentFilter("aoy.wx.BroadcastRecevier"), Context.RECEIVER_NOT_EXPORTED);

        // Every code is sent with the same message, but only the error outcome is expected to
        // carry it, as error:declined.
        for (int code : new int[]{0, -2, 7}) {
            context.sendBroadcast(new Intent("aoy.wx.BroadcastRecevier")
                    .putExtra("code", code).putExtra("message", "declined"));
        }
        context.sendBroadcast(new Intent("other.action").putExtra("code", 0));
        // Idling the main looper delivers the queued broadcasts before the listener is recycled.
        ShadowLooper.idleMainLooper();
        // After recycleListener, the next broadcast must add nothing, so the list stays at three
        // entries.
        receiver.recycleListener();
        context.sendBroadcast(new Intent("aoy.wx.BroadcastRecevier").putExtra("code", 0));
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("success", "cancel", "error:declined"), seen);
    }
}
