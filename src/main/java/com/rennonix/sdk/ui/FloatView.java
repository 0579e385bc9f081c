/*
 * Keeps one draggable floating button in its own window-manager window above the app's windows.
 * createFloatView builds the window parameters and adds the inflated layout hidden; showFloat
 * makes it visible, while hideFloat and removeFloat take it out of the window manager and drop the
 * reference so the next show rebuilds it. Dragging moves the window, and on release it animates to
 * the left or right screen edge. Each show, outside touch or drop restarts a three-second handler
 * timer that slides the button half off its edge. The hide, animating and drag fields are shared
 * by the touch listener, the handler and the animation callbacks.
 */
package com.rennonix.sdk.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.ViewManager;
import com.rennonix.sdk.util.DimensionUtil;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.util.MgLog;
import com.rennonix.sdk.util.SimpleAnimateUtils;
import com.rennonix.sdk.view.OnClick;
import com.yy.sdk.screen.ScreenFactory;
import com.yy.sdk.utils.FileUtil;

public class FloatView {
    /**
     * Created lazily by getInstance and held statically, so the Context passed to init stays
     * referenced until init is called again.
     */
    private static FloatView instance;
    private Context mContext;

    private RelativeLayout mFloatLayout;
    private WindowManager.LayoutParams wmParams;
    private WindowManager mWindowManager;
    private ImageView mFloatView;
    private int mWidth;
    private int mHeight;
    /**
     * Status bar height in pixels, or -1 when the reflective lookup fails; here it is only written
     * to the drag log.
     */
    private int mStatusHeight;

    private final int MSG_HIDE_FLOAT = 1;
    /**
     * Press and release times; a press held longer than 200 ms counts as a drag and suppresses the
     * click.
     */
    private long mStartTime = 0;
    private long mEndTime = 0;

    /**
     * Returned from the button's touch listener; when true, ACTION_UP is consumed and the click
     * listener does not fire.
     */
    private boolean isInterceptClick = false;
    /**
     * True while a slide animation runs; the touch listener swallows every event meanwhile.
     */
    private boolean animating = false;
    //是否隐藏
    private boolean hide = false;

    public static boolean isGiveFromSDK_N = false;

    private FloatView() {
    }

    public static synchronized FloatView getInstance() {
        if (instance == null) {
            instance = new FloatView();
        }
        return instance;
    }

    /**
     * Must run before showFloat, because createFloatView reads mContext; the button is built and
     * attached (hidden) at once.
     */
    public void init(Context mContext) {
        this.mContext = mContext;
        createFloatView();
    }

    /**
     * 隐藏悬浮框
     */
    public void hideFloat() {
        // removeViewImmediate is only called while the layout is in the window manager (it has a
        // parent from addView on, even before its first layout), so calling this twice does not
        // throw. The reference is cleared either way, so the next showFloat builds a new view.
        if (mFloatLayout != null && mFloatLayout.getParent() != null) {
            mFloatLayout.clearAnimation();
            mFloatLayout.setVisibility(View.GONE);
            mWindowManager.removeViewImmediate(mFloatLayout);
        }
        mFloatLayout = null;
    }

    /**
     * 移除悬浮框
     */
    public void removeFloat() {
        // Hides the layout and removes it when both the layout and window manager exist, then
        // clears the reference so showFloat will recreate it.
        if (mFloatLayout != null) {
            mFloatLayout.setVisibility(View.GONE);
        }
        if (mWindowManager != null && mFloatLayout != null) {
            mWindowManager.removeView(mFloatLayout);
        }
        mFloatLayout = null;
    }

    /**
     * 显示悬浮框
     */
    public void showFloat() {
        // A missing layout is rebuilt only for a logged-in user; otherwise it stays null and this
        // call only restarts the timer.
        if (UserManager.getInstance().isLogin() && mFloatLayout == null) {
            createFloatView();
        }
        // The layout is added as GONE, so the first show after creation flips it to VISIBLE and
        // pushes the parameters again.
        if (mFloatLayout != null && mFloatLayout.getVisibility() != View.VISIBLE) {
            mFloatLayout.setVisibility(View.VISIBLE);
            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
        }
        resetTime();
    }

    /**
     * 创建悬浮框
     */
    @SuppressLint({"WrongConstant", "ClickableViewAccessibility"})
    private void createFloatView() {
        // New parameters each time, so a recreated button starts at x=0, y=0: left edge,
        // vertically centred.
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        wmParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        wmParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so keys and the soft keyboard stay with the activity underneath;
        // watch-outside-touch lets the layout's listener receive ACTION_OUTSIDE.
        wmParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // With START|CENTER_VERTICAL, x is the offset from the left edge and y the offset from the
        // vertical centre, which is why the drag code subtracts mHeight / 2.
        wmParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        // Screen size is captured once here; edge snapping uses mWidth and dragging uses mHeight.
        mWidth = DimensionUtil.getWidth(mContext);
        mHeight = DimensionUtil.getHeight(mContext);
        mStatusHeight = getStatusHeight(mContext);//获取状态栏高度
        wmParams.x =0;
        wmParams.y = 0;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else{
            wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);
        mFloatLayout = (RelativeLayout) inflater.inflate(
                MResource.getIdByName(mContext, "layout", "rennonix_layout_view_float"), null);
        // Touches outside the button only push back the hide timer; returning false leaves them
        // unconsumed.
        mFloatLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    resetTime();
                }
                return false;
            }
        });
        mFloatLayout.setVisibility(View.GONE);
        // Attached while GONE, so nothing shows until showFloat.
        mWindowManager.addView(mFloatLayout, wmParams);
        init();
        resetTime();
    }

    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    private void init() {
        // Measuring with unspecified specs gives getMeasuredWidth/Height values before any layout
        // pass; the drag offsets and hide distance depend on them.
        mFloatView = mFloatLayout.findViewById(
                MResource.getIdByName(mContext, "id", "rennonix_id_float_iv_float"));
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        // When the asset value "isHongBao" reads "true", Glide loads the animated GIF icon into
        // the button.
        if (TextUtils.equals(FileUtil.assetFileName(mContext, "isHongBao"), "true")) {
            Glide.with(mContext).asGif().load(
                    MResource.getIdByName(mContext, "drawable", "rennonix_ic_hongbao_entrance")).into(mFloatView);
        }

        mFloatView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A half-hidden button is pulled back on click instead of opening the float
                // activity.
                if (hide) {
                    pullFloatViewHide();
                } else {
                    ViewManager.startFloatActivity(mContext);
                }
            }
        }));
        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (animating) {
                    return true;
                }
                // While hidden, any event, even the first ACTION_DOWN, pulls the button back and
                // is consumed, so dragging or clicking takes a second touch.
                if (hide) {
                    pullFloatViewHide();
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isInterceptClick = false;
                        mStartTime = System.currentTimeMillis();
                        // Posted to the handler so the pending hide is cancelled and the icon
                        // restored on the handler's thread.
                        hendler.post(new Runnable() {
                            @Override
                            public void run() {
                                hendler.removeMessages(MSG_HIDE_FLOAT);
                                if (TextUtils.equals(FileUtil.assetFileName(mContext, "isHongBao"), "true")) {
                                    Glide.with(mContext).asGif().load(
                                            MResource.getIdByName(mContext, "drawable",
                                                    "rennonix_ic_hongbao_entrance")).into(mFloatView);
                                } else {
                                    mFloatView.setImageResource(MResource.getIdByName(mContext,
                                            "drawable", "rennonix_image_float_normal"));
                                }
                            }
                        });
                        MgLog.msg("Down wmparams.y =" + wmParams.y
                                + "...sheight =" + (mStatusHeight / 2)
                                + "...mHeight =" + (mHeight / 2));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        wmParams.alpha = 10;

                        // Portrait example: raw x 500 with a 120 px button gives x = 380, keeping
                        // the button's right edge under the finger; landscape centres it,
                        // subtracts the navigation bar height (0 unless shown) and adds the notch
                        // height when supported.
                        if (mContext.getResources().getConfiguration().orientation
                                == Configuration.ORIENTATION_LANDSCAPE) {

                            wmParams.x = (int) event.getRawX() - mFloatView.getMeasuredWidth() / 2 -
                                    getNavigationBarHeight() + (ScreenFactory.createScreen().isNotchSupport(mContext) ? ScreenFactory.createScreen().getNotchHeight(mContext) :0);
                        } else {
                            wmParams.x = (int) event.getRawX() - mFloatView.getMeasuredWidth();
                        }

                        if (mContext.getResources().getConfiguration().orientation
                                == Configuration.ORIENTATION_LANDSCAPE) {
                            // Raw y is measured from the top but y here is from the centre:
                            // mHeight 2000, raw y 1500 and a 120 px button give 1500 - 1000 - 60 =
                            // 440 in portrait.
                            wmParams.y = (int) event.getRawY() - mHeight/2;
                        } else {
                            wmParams.y = (int) event.getRawY() - mHeight / 2 - mFloatView.getMeasuredHeight() / 2;
                        }

                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                        break;
                    case MotionEvent.ACTION_UP:
                        mEndTime = System.currentTimeMillis();
                        // Holding longer than 200 ms marks the gesture as a drag.
                        if (mEndTime - mStartTime > 200) {
                            isInterceptClick = true;
                        }
                        // Release in the left half snaps to x = 0; otherwise to the right side.
                        // Example: mWidth 1080, release at raw x 700 > 540, landscape target 1080.
                        float toX = 0;
                        if ((int) event.getRawX() > mWidth / 2) {
                            if (mContext.getResources().getConfiguration().orientation
                                    == Configuration.ORIENTATION_LANDSCAPE) {
                                toX = mWidth;
                            } else {
                                toX = mWidth - getNavigationBarHeight() * 2;
                            }
                        }
                        // animating stays true until onFinish; each animated value is written to x
                        // and pushed to the window manager.
                        animating = true;
                        SimpleAnimateUtils.floatAnimate(wmParams.x, toX, new SimpleAnimateUtils.SimpleFloatCallback() {
                            @Override
                            public void onValue(float value) {
                                wmParams.x = (int) value;
                                mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                            }

                            @Override
                            public void onFinish() {
                                animating = false;
                            }
                        });
                        // The hide countdown restarts on drop, so the button tucks away 3 s after
                        // release.
                        resetTime();
                        break;
                }
                return isInterceptClick;
            }
        });
    }

    /**
     * Handles MSG_HIDE_FLOAT by sliding the button half of its width off the edge it rests on. A
     * negative offset means left, a positive one means right.
     */
    private Handler hendler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_HIDE_FLOAT) {
                // A queued message can still arrive after hideFloat or removeFloat dropped the
                // layout; this makes it a no-op.
                if (mWindowManager == null || mFloatLayout == null) return;
                animating = true;
                float toWidth = 0;
                // x at 0 or at the navigation bar height counts as the left edge; any other x
                // slides right. Example: a 120 px button moves by -60 on the left, +60 otherwise.
                if (wmParams.x == 0 || wmParams.x == getNavigationBarHeight()) {
                    toWidth = -0.5f;
                } else {
                    toWidth = 0.5f;
                }
                SimpleAnimateUtils.objectAnimate(mFloatView, (mFloatView.getMeasuredWidth() * toWidth))
                        .addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                animating = false;
                                hide = true;
                            }
                        });
            }
        }
    };

    /**
     * Slides the button back to a zero offset, then clears the hide flag and restarts the hide
     * timer once the animation finishes.
     */
    private void pullFloatViewHide() {
        animating = true;
        SimpleAnimateUtils.objectAnimate(mFloatView, 0).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                hide = false;
                resetTime();
            }
        });
    }

    /**
     * Removing first keeps at most one hide message queued, so each call moves the deadline to
     * 3000 ms from now.
     */
    private void resetTime() {
        hendler.removeMessages(MSG_HIDE_FLOAT);
        Message message = hendler.obtainMessage(MSG_HIDE_FLOAT);
        hendler.sendMessageDelayed(message, 3000);
    }

    /**
     * Reads status_bar_height from the internal dimen class by reflection and converts it to
     * pixels; any exception leaves -1.
     */
    private int getStatusHeight(Context context) {
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * Returns the navigation bar dimension in pixels only when isShowNavBar reports a bar and the
     * orientation is not portrait; otherwise 0.
     */
    private int getNavigationBarHeight() {
        Resources res = mContext.getResources();
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        int result = res.getDimensionPixelSize(resourceId);

        if (isShowNavBar(mContext) && mContext.getResources().getConfiguration().orientation !=
                Configuration.ORIENTATION_PORTRAIT) {
            return result;
        } else {
            return 0;
        }
    }

    /**
     * A non-Activity context fails the cast and yields false. Example: real height 2400, status
     * bar 80, visible frame 2200; 2200 differs from 2320, so a bar is reported.
     */
    public boolean isShowNavBar(Context context) {
        if (context == null) {
            return false;
        }
        Rect rect = new Rect();
        try {
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return false;
        }
        int visibleHeight = rect.height();
        int statusHeight = getStatusHeight(mContext);
        int phoneHeight = getRealHeight();
        return visibleHeight != phoneHeight - statusHeight;
    }

    /**
     * Physical display height including system bars, via getRealSize (API 17 and up).
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public int getRealHeight() {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        return point.y;
    }
}
