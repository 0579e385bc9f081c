package com.rennonix.hongbao.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left as HH:mm:ss, second by second, and calls back once when it reaches zero.
 */
public class CountdownView extends TextView {

    private long mEnd;
    private Callback mCallback;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts counting down from seconds; replaces a countdown already running (rows are reused).
     */
    public void setCountdownTime(long seconds, Callback callback) {
        // Removing any pending tick first keeps a single chain of ticks per view.
        removeCallbacks(mTick);
        // Counts against an end time on elapsedRealtime, which clock changes do not move, so late
        // ticks do not add drift.
        mEnd = SystemClock.elapsedRealtime() + seconds * 1000;
        mCallback = callback;
        tick();
    }

    private void tick() {
        long left = mEnd - SystemClock.elapsedRealtime();
        // Rounds up: with 1500 ms left it shows 00:00:02, so 00:00:00 appears only at the end.
        long seconds = Math.max(0, (left + 999) / 1000);
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        // The next tick comes when left drops to whole seconds; with 1500 ms left, that is 500 ms
        // later. A start at zero or below calls back at once, during setCountdownTime, so the
        // callback must not be null.
        if (left <= 0) {
            mCallback.countdownFinish();
        } else {
            // wakes at the next whole second
            postDelayed(mTick, left - (seconds - 1) * 1000);
        }
    }

    public interface Callback {
        void countdownFinish();
    }
}
