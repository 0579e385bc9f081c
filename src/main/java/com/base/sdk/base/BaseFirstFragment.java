/*
 * Abstract base fragment that builds its view through subclass hooks and implements the
 * refresh-view contract with a progress dialog, toasts and a "no data" view. onCreateView asks
 * getContentView for the root view, takes mContext from it if none is set yet, then calls
 * initFragment and then looks up the not_data view. The loading dialog is built on the first
 * showLoading call and reused after that, so mProgress and mTipView are shared by every show and
 * hide call. mFragmentHasLoad becomes true on the first onResume and stays true.
 */
package com.base.sdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.base.sdk.mvp.IViewContract;
import com.base.sdk.util.MResource;

/**
 * description：容许初始化第一次加载数据的Fragment父类
 */

public abstract class BaseFirstFragment extends Fragment implements IViewContract.IRefreshView {

    /**
     * Fragment是否已经恢复过一次
     */
    protected boolean mFragmentHasLoad = false;

    /**
     * Fragment的内容view
     */
    public View mContentView;
    /**
     * Set only in onCreateView, from the content view, and only while still null. It is the
     * context used for the dialog, toasts and getContext.
     */
    protected Context mContext;
    /**
     * Created on the first showLoading call and kept for the fragment's life. mTipView is the
     * message label inside its layout.
     */
    private Dialog mProgress;
    private TextView mTipView;

    /**
     * Called from onCreateView after mContentView and mContext are set and before the not_data
     * view is looked up.
     */
    public abstract void initFragment();

    public abstract void firstLoadData();

    /**
     * Must return the root view the fragment shows. Its context becomes mContext if none is stored
     * yet.
     */
    public abstract View getContentView();

    public abstract void closePageFragment();

    /**
     * Found by the resource name "not_data" inside the content view. Only notDate changes it.
     */
    private TextView notDataView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // If any hook throws, the stack trace is printed and onCreateView returns null, so the
        // fragment has no view.
        try {
            //一定要在onCreateView,或者onViewCreated中完成view的创建
            mContentView = getContentView();
            // The context is taken only once, so a later onCreateView keeps the first view's
            // context.
            if (mContentView != null && mContext == null) {
                mContext = mContentView.getContext();
            }
            initFragment();
            initView();
            return mContentView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private void initView() {
        // The id is looked up by type "id" and name "not_data" at run time, not through a
        // generated constant.
        notDataView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "not_data"));
    }

    @Override
    public void showLoading(String msg) {
        // Only the first call builds the dialog. Later calls just replace the tip text and show it
        // again.
        if (mProgress == null) {
            createDialog(mContext);
        }
        showProgress(msg);
    }

    @Override
    public void showLoading() {
        if (mProgress == null) {
            createDialog(mContext);
        }
        // Same as showLoading(String), with a fixed default message.
        showProgress("加载中...");
    }

    private void createDialog(Context context) {
        // The dialog style and layout are both looked up by name. The layout is inflated with no
        // parent because the dialog becomes its container.
        mProgress = new Dialog(context, MResource.getIdByName(context, "style", "base_style_customDialog"));
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "base_fragment_progress_dialog"), null);
        // Neither the back key nor a tap outside closes the dialog, so it stays up until
        // hideLoading is called.
        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);
        mTipView = view.findViewById(MResource.getIdByName(context, "id", "id_progress_tv_tip"));
        mProgress.setContentView(view);
    }

    private void showProgress(String msg) {
        // Needs createDialog to have run so that mTipView is set. Both showLoading methods make
        // sure of this first.
        mTipView.setText(msg);
        mProgress.show();
    }

    private void dismissProgress() {
        // Does nothing when no dialog has been created yet or it is already hidden.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void showErr() {

    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void enableNoMore(boolean enable) {
    }

    @Override
    public void notDate(boolean isNotData) {
        // INVISIBLE keeps the view's space in the layout, where GONE would not.
        notDataView.setVisibility(isNotData ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public Context getContext() {
        // Returns the stored mContext instead of the host's context. It is null until onCreateView
        // has obtained a content view.
        return mContext;
    }

    @Override
    public void close() {
        // Ends the whole host activity, not just this fragment.
        getActivity().finish();
    }

    /**
     * Walks down the ContextWrapper chain through getBaseContext until it finds an Activity. It
     * returns null for a null context or for a chain with no Activity.
     */
    private Activity scanForActivity(Context cont) {
        if (cont == null) {
            return null;
        } else if (cont instanceof Activity) {
            return (Activity) cont;
        } else if (cont instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) cont).getBaseContext());
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume and never cleared here, so it reads true after the first resume.
        mFragmentHasLoad = true;
    }

}
