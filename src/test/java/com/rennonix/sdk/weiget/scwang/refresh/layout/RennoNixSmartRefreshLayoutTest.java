/*
 * Checks RennoNixSmartRefreshLayout's pull-down refresh with a bare RecyclerView and the classic
 * header, recording each onRefresh call. MyCenterTest and VoucherTest also use drag to pull their
 * lists.
 */
package com.rennonix.sdk.weiget.scwang.refresh.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.sdk.weiget.scwang.refresh.header.RennoNixClassicsHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A pull down refreshes once until finished, the header showing it; a short pull does nothing. (Loading more: VoucherTest.) */
@RunWith(RobolectricTestRunner.class)
public class RennoNixSmartRefreshLayoutTest {

    /** Drags a finger from y = from to y = to and lets go. */
    public static void drag(View view, float from, float to) {
        // Sends one down, ten evenly spaced moves 10 ms apart, and an up at 200 ms, all at x 100;
        // from 100 to 400, each move goes 30 px further. Draining the looper afterwards lets
        // animations and callbacks settle.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, to, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pullDownRefreshesOnceUntilFinished() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RennoNixSmartRefreshLayout layout = new RennoNixSmartRefreshLayout(activity, null);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        layout.addView(list);
        RennoNixClassicsHeader header = new RennoNixClassicsHeader(activity);
        layout.setRefreshHeader(header);
        List<String> calls = new ArrayList<>();
        layout.setOnRefreshListener(refreshLayout -> calls.add("refresh"));
        activity.setContentView(layout);
        // Draining the looper measures and lays out the layout before any drag.
        ShadowLooper.idleMainLooper();

        // A 40 px pull is too short: no callback fires and the list is back at 0.
        drag(layout, 100, 140);
        assertTrue(calls.isEmpty());
        assertEquals(0, list.getTop());

        // A 300 px pull refreshes once and holds the list below the header.
        drag(layout, 100, 400);
        assertEquals("[refresh]", calls.toString());
        assertTrue(layout.isRefreshing());
        assertEquals("正在刷新...", header.getText().toString());
        assertEquals(header.getHeight(), list.getTop());
        // A pull during the refresh fires no second callback.
        drag(layout, 100, 400);
        assertEquals(1, calls.size());
        // finishRefresh ends the state and puts the list back at the top.
        layout.finishRefresh();
        assertFalse(layout.isRefreshing());
        assertEquals(0, list.getTop());
    }
}
