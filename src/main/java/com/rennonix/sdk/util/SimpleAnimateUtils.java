package com.rennonix.sdk.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Short animations of the float button.
 */
public class SimpleAnimateUtils {

    /**
     * Both animations last 300 ms.
     */
    private static final long DURATION = 300;

    public interface SimpleFloatCallback {
        void onValue(float value);

        void onFinish();
    }

    /**
     * Runs a value from {@code from} to {@code to}, handing each frame's value to the callback.
     */
    public static void floatAnimate(float from, float to, final SimpleFloatCallback callback) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat makes the animated value a Float, so the cast and unboxing hold.
                callback.onValue((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel, so onFinish is called on cancel too.
                callback.onFinish();
            }
        });
        animator.start();
    }

    /**
     * Slides the view to the given translationX.
     *
     * @return the started animator, so the caller can listen for its end
     */
    public static Animator objectAnimate(View view, float translationX) {
        // Only the end value is given, so the slide starts from the view's current translationX.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", translationX);
        animator.setDuration(DURATION);
        animator.start();
        return animator;
    }
}
