/*
 * Screen for choosing a new password whose whole behaviour sits in the presenter registered as
 * SettingNewPasswordFragmentPresenter. The fragment inflates the layout, hands the view to the
 * presenter and calls the presenter's onDestroy on teardown. Touches on the root view are consumed
 * so they do not reach views behind it.
 */
package com.rennonix.sdk.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rennonix.sdk.PresenterManager;
import com.rennonix.sdk.mvp.Iface.ISettingNewPasswordFragmentPresenter;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.util.MgLog;

public class SettingNewPasswordFragment extends Fragment implements View.OnTouchListener {
    private ISettingNewPasswordFragmentPresenter mSettingNewPasswordPresenter;

    @Nullable
    @SuppressLint("NonConstantResourceId")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_setting_new_password"), container, false);

        // The cast fails with ClassCastException if this key maps to a presenter of another type.
        mSettingNewPasswordPresenter = (ISettingNewPasswordFragmentPresenter) PresenterManager.getInstance(getContext()).getPresenter("SettingNewPasswordFragmentPresenter");

        mSettingNewPasswordPresenter.onCreateView(this, parentView, savedInstanceState);
        return parentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Routes root touches to onTouch below.
        view.setOnTouchListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSettingNewPasswordPresenter.onDestroy();
        MgLog.msg("SettingNewPasswordFragment onDestroy");
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes the event, so touches on empty parts of the fragment do not
        // reach the screen underneath.
        return true;
    }
}
