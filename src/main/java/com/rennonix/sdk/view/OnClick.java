package com.rennonix.sdk.view;

import android.os.SystemClock;
import android.view.View;

/**
 * Guards a click listener against repeated taps.
 */
public class OnClick {

    /** Taps closer than this to the last one that went through are dropped. */
    private static final long INTERVAL = 500;

    /**
     * @return a listener that passes a click on to {@code listener} unless the previous accepted
     * click of the same listener came less than 500 ms before
     */
    public static View.OnClickListener setOnClickListener(final View.OnClickListener listener) {
        return new View.OnClickListener() {
            // Starts at -500 so the first tap passes even when elapsedRealtime is below 500 ms.
            private long mLastClick = -INTERVAL;

            @Override
            public void onClick(View v) {
                // elapsedRealtime ignores wall-clock changes. With taps at 1000, 1300 and 1600 ms,
                // the first and third pass. Each wrapper keeps its own time.
                long now = SystemClock.elapsedRealtime();
                if (now - mLastClick < INTERVAL) {
                    return;
                }
                mLastClick = now;
                listener.onClick(v);
            }
        };
    }
}
