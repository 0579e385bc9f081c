/*
 * Runs an auto-login waiting screen inside a fragment. onCreateView binds the views and then
 * creates a UserPresenter that uses this object as its view. A spinning loading icon counts its
 * repeats, and on the fifth repeat it asks the presenter to auto-login with the fragment's
 * activity. A separate label lets the user leave and open the username login fragment instead.
 * Toasts, context and finish all go through the stored fragment, and onDestroy detaches the
 * presenter.
 */
package com.rennonix.sdk.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.ViewManager;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.Iface.IAutoLoginFragmentPresenter;
import com.rennonix.sdk.mvp.presenter2.account.UserPresenter;
import com.rennonix.sdk.util.MResource;

import java.util.Objects;

public class AutoLoginFragmentPresenter implements IAutoLoginFragmentPresenter, IViewContract.IUserView {
    private Fragment mFragment;
    private UserPresenter mPresenter;
    /**
     * Counts the spinner's completed cycles. It is never reset, so the equality test below fires
     * autoLogin at most once per presenter instance.
     */
    private int mCount=0;

    @Override
    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {
        mFragment = fragment;
        // The animation starts in initView before mPresenter exists. This is safe only because the
        // first repeat callback comes one full cycle later, after initPresenter has run.
        initView(fragment,view);
        initPresenter();
    }

    private void initView(final Fragment fragment,View view) {
        view.findViewById(MResource.getIdByName(Objects.requireNonNull(fragment.getActivity()), "id", "rennonix_id_logindialog_tv_cut")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewManager.startFragment(fragment.getActivity(), "com.rennonix.sdk.ui.LoginUserNameFragment");
            }
        });
        view.findViewById(MResource.getIdByName(Objects.requireNonNull(fragment.getActivity()), "id", "rennonix_id_logindialog_iv_loadingtu")).startAnimation(rotaAnimation());
        TextView tvUserName = view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "rennonix_id_logindialog_tv_username"));
        // The greeting is the stored username followed by a comma.
        tvUserName.setText(UserManager.getInstance().getUsername(fragment.getActivity(),false) + ",");
    }

    public Animation rotaAnimation() {
        // Spins from 0 to 355 degrees around the view's own centre. With the 666 ms duration, the
        // fifth repeat callback arrives about 5 × 666 = 3330 ms after the start.
        RotateAnimation mAnimation = new RotateAnimation(0, 355, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setDuration(666);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setStartOffset(0);
        mAnimation.setRepeatMode(Animation.RESTART);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // onAnimationRepeat runs once at the end of each cycle, so this counter paces the
                // auto-login delay.
                mCount=mCount+1;
                if(mCount==5){
                    mPresenter.autoLogin(mFragment.getActivity());
                }
            }
        });
        return mAnimation;
    }

    public void initPresenter(){
        mPresenter = new UserPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void showToast(String toast) {
        if (mFragment != null) {
            Toast.makeText(mFragment.getActivity(), toast, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Context getContext() {
        // Returns the fragment's current activity, which is null once the fragment is detached.
        return mFragment.getActivity();
    }

    @Override
    public void close() {
        if (mFragment != null) {
            Objects.requireNonNull(mFragment.getActivity()).finish();
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErr() {

    }

    @Override
    public void onDestroy() {
        // Assumes onCreateView has already created the presenter; otherwise this throws.
        mPresenter.detachView();
    }

}
