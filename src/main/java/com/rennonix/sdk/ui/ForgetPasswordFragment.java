/*
 * Shows the forgot-password layout and leaves its behaviour to the presenter registered as
 * "ForgetPasswordFragmentPresenter". onCreateView passes the presenter the fragment and inflated
 * view; onDestroy tears it down.
 */
package com.rennonix.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.rennonix.sdk.PresenterManager;
import com.rennonix.sdk.mvp.Iface.IForgetPasswordFragmentPresenter;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.util.MgLog;

public class ForgetPasswordFragment extends Fragment implements View.OnTouchListener {

    private IForgetPasswordFragmentPresenter mForgetPasswordPresenter;

    public ForgetPasswordFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_forget_password"), container, false);
        mForgetPasswordPresenter = (IForgetPasswordFragmentPresenter) PresenterManager
                .getInstance(getContext())
                .getPresenter("ForgetPasswordFragmentPresenter");
        mForgetPasswordPresenter.onCreateView(this,view, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Consuming every touch on the root stops touches falling through to views behind the
        // fragment.
        view.setOnTouchListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mForgetPasswordPresenter.onDestroy();
        MgLog.msg("ForgetPasswordFragment onDestroy");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
