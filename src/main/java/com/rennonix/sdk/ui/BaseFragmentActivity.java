/*
 * Base FragmentActivity that implements the SDK's IBaseView with toasts and a lazily built
 * progress dialog, without BaseActivity's window and orientation setup. Each view call returns
 * early once the activity is finishing, so calls arriving after finish() show nothing. onDestroy
 * then dismisses whatever dialog remains. Font scale is pinned to 1.0 as in BaseActivity.
 */
package com.rennonix.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.sdk.mvp.Iface.IBaseView;
import com.rennonix.sdk.util.MResource;

public class BaseFragmentActivity extends FragmentActivity implements IBaseView {
    private Dialog mProgress;
    private TextView mTipView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // hideLoading is skipped while finishing, so a loading dialog still up goes here.
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        // The early return comes before creation, so no dialog is ever built for a finishing
        // activity.
        if (isFinishing()) return;
        if (mProgress == null) {
            createDialog(this);
        }
        showProgress("加载中。。");
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {
        if (isFinishing()) return;
        dismissProgress();
    }

    @Override
    public void showToast(String msg) {
        if (isFinishing()) return;
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErr() {
        if (isFinishing()) return;
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void close() {
        finish();
    }

    private void createDialog(Context context) {
        mProgress = new Dialog(context, MResource.getIdByName(context, "style", "rennonix_base_style_customDialog"));
        View v = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "base_fragment_progress_dialog"), null);
        // Back presses and outside taps cannot cancel the dialog, so it closes only through
        // dismissProgress.
        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);
        mTipView = v.findViewById(MResource.getIdByName(context, "id", "id_progress_tv_tip"));
        mProgress.setContentView(v);
    }

    private void showProgress(String msg) {
        if (isFinishing()) return;
        mTipView.setText(msg);
        mProgress.show();
    }

    private void dismissProgress() {
        if (mProgress == null) return;
        // There is no isShowing check here; dismiss is called whenever a dialog exists.
        mProgress.dismiss();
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
        // Runs from attachBaseContext because applyOverrideConfiguration has to be applied before
        // resources are first used.
        configuration.fontScale = 1.0f;
        applyOverrideConfiguration(configuration);
    }
}
