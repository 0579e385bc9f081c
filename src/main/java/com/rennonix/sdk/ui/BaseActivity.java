/*
 * Base activity for the SDK screens. At creation it removes the title, goes fullscreen and locks
 * orientation to the configured screen type, and in landscape it also lays out edge to edge into
 * display cutouts. It implements IBaseView with toasts and a progress dialog built on first use.
 * It pins the font scale to 1.0 from attachBaseContext, so text ignores the system font size.
 */
package com.rennonix.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.base.sdk.mvp.IBaseView;
import com.rennonix.sdk.constants.Constants;
import com.rennonix.sdk.mvp.model.ScreenType;
import com.rennonix.sdk.util.MResource;

public class BaseActivity extends FragmentActivity implements IBaseView {
    private Dialog mProgress;
    private TextView mTipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, so subclasses set their layout
        // only after calling super.onCreate, as AgreementActivity does.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            // Orientation is requested only when the current one differs. Any exception here is
            // printed and ignored, so creation carries on.
            if (Constants.SCREEN_TYPE == ScreenType.SCREEN_LAND) {
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                setFullScreenWindowLayout(getWindow());
            } else {
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 全面屏及刘海屏适配
     */
    public void setFullScreenWindowLayout(Window w) {
        View decorView = w.getDecorView();
        // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets content lay out under the status bar,
        // and the transparent status bar color then lets it show through. The short-edges cutout
        // mode exists only from Android P, hence the version check.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //此处为设置刘海的部分
        w.setStatusBarColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = w.getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode
                    = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            w.setAttributes(lp);
        }
    }


    @Override
    public void showLoading() {
        // The dialog is created once and reused. showProgress relies on createDialog having set
        // both mProgress and mTipView.
        if (mProgress == null) {
            createDialog(this);
        }
        showProgress("加载中...");
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {
        // Does nothing if the dialog was never created or is already hidden.
        dismissProgress();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErr() {
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 创建加载数据进度条
     */
    private void createDialog(Context context) {
        mProgress = new Dialog(context, MResource.getIdByName(context, "style", "rennonix_base_style_customDialog"));
        View v = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "base_fragment_progress_dialog"), null);
        // Back presses and outside taps cannot dismiss the dialog, so it stays until hideLoading.
        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);
        mTipView = v.findViewById(MResource.getIdByName(context, "id", "id_progress_tv_tip"));
        mProgress.setContentView(v);
    }

    private void showProgress(String msg) {
        mTipView.setText(msg);
        mProgress.show();
    }

    private void dismissProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    /**
     * 锁定字体大小不随系统设置变化
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        overrideFontScale(newBase);
    }

    private void overrideFontScale(Context context) {
        if (context == null) {
            return;
        }
        Configuration configuration = context.getResources().getConfiguration();
        // applyOverrideConfiguration only takes effect before the activity's resources are first
        // used, which is why this runs from attachBaseContext.
        configuration.fontScale = 1.0f;
        applyOverrideConfiguration(configuration);
    }
}
