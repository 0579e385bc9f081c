/*
 * Shows the web panel as a sized, undimmed window over the caller and leaves page behaviour to the
 * presenter registered as "WebViewPresenter". onCreate sizes the window by orientation before
 * setContentView, then hands the activity to the presenter; back key, resume, restart and destroy
 * are forwarded to it.
 */
package com.rennonix.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.rennonix.sdk.PresenterManager;
import com.rennonix.sdk.mvp.Iface.IWebActivity;
import com.rennonix.sdk.util.MResource;

public class FloatWebActivity extends BaseActivity {
    IWebActivity mWebActivityPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int oritention = getResources().getConfiguration().orientation;
        // Portrait: 111 dp tall and 80% of screen width, e.g. 864 px on a 1080 px screen.
        if (oritention == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.height = convertDipToPx(FloatWebActivity.this, 111);
            lp.width = (int) (dm.widthPixels * 0.8);
            lp.alpha = 1.0f;
            lp.dimAmount = 0f;
            getWindow().setAttributes(lp);
        } else if (oritention == Configuration.ORIENTATION_LANDSCAPE) {

            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            WindowManager.LayoutParams lp = getWindow().getAttributes();

            lp.height = (int) (dm.heightPixels * 1.0);
            lp.width = (int) (dm.widthPixels * 0.5);
            lp.alpha = 1.0f;
            lp.dimAmount = 0f;
            if (getIntent() != null && getIntent().getStringExtra("mTitle") != null && getIntent().getStringExtra("mTitle").contains("微信")) {
                lp.gravity = Gravity.CENTER;
            } else {
                lp.gravity = Gravity.RIGHT;
            }
            // Adjust-resize shrinks the panel when the soft keyboard opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getWindow().setAttributes(lp);

        }
        setContentView(
                MResource.getIdByName(FloatWebActivity.this, "layout", "rennonix_layout_activity_web"));
        // The presenter must be set here; every later lifecycle override dereferences it.
        mWebActivityPresenter = (IWebActivity) PresenterManager.getInstance(
                this).getPresenter("WebViewPresenter");
        mWebActivityPresenter.onPCreate(this, savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            //表示按返回键时的操作
            if (mWebActivityPresenter.onPKeyDown(keyCode, event)) {
                return true;
            }
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the activity's own teardown.
        mWebActivityPresenter.onPDestroy();
        super.onDestroy();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebActivityPresenter.onPResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mWebActivityPresenter.onPRestart();
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     */
    private int convertDipToPx(Context context, float dipValue) {
        // Truncates the result: 111 dp at density 3.0 is 333 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }
}
