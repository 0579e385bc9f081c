/*
 * Extends BaseActivity with an initView hook that runs after BaseActivity's window setup. It keeps
 * its own progress dialog, separate from BaseActivity's private one, and its overridden
 * showLoading and hideLoading use that dialog. onDestroy dismisses and cancels the dialog if it is
 * still showing, then clears the field.
 */
package com.rennonix.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rennonix.sdk.mvp.Iface.IIPayBaseView;
import com.rennonix.sdk.util.MResource;

public class BaseIPayNowActivity extends BaseActivity implements IIPayBaseView {

    /**
     * Protected so subclasses can reach the dialog. It stays null until showLoading first runs,
     * and onDestroy resets it to null only if it was still showing.
     */
    protected Dialog mProgress;
    private TextView mTipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so a subclass overriding initView sees the window flags and
        // orientation already applied and can set its content view there.
        initView();
    }

    protected void initView() {

    }

    @Override
    public void showLoading() {
        if (mProgress == null) {
            createDialog(this);
        }
        showProgress("加载中。。");
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {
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

    @Override
    protected void onDestroy() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
            mProgress.cancel();
            mProgress=null;
        }
        super.onDestroy();
    }
}
