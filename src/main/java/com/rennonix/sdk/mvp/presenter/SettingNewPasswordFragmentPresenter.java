/*
 * Drives the screen for choosing a new password and also acts as the view that
 * SettingNewPasswordPresenter reports to. onCreateView binds the widgets and then creates and
 * attaches that presenter; onDestroy detaches it, so it relies on onCreateView having run first.
 * The submit button is enabled or disabled on every edit of either field, and a click sends both
 * trimmed passwords to the presenter, moving to the login fragment only when it reports success.
 * Toasts, context and closing all go through the hosting fragment's activity.
 */
package com.rennonix.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.rennonix.sdk.ViewManager;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.Iface.ISettingNewPasswordFragmentPresenter;
import com.rennonix.sdk.mvp.presenter2.account.SettingNewPasswordPresenter;
import com.rennonix.sdk.util.CheckUtils;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

public class SettingNewPasswordFragmentPresenter implements ISettingNewPasswordFragmentPresenter , IViewContract.IUserView {


    private Fragment mFragment;
    private EditText mPasswordEt;
    private EditText mRePasswordEt;
    private SettingNewPasswordPresenter mSettingNewPasswordPresenter;
    private TextView mSettingPasswordBtn;
    private final int SEND_TIME = 60;

    @Override
    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {
        mFragment = fragment;
        // Views are bound before the presenter exists; this works because the click handler reads
        // mSettingNewPasswordPresenter only when clicked.
        initView(fragment,view);
        initPresenter();
    }

    @Override
    public void onDestroy() {
        // Pairs with attachView in initPresenter.
        mSettingNewPasswordPresenter.detachView();
    }

    private void initView(Fragment fragment,View view){
        mPasswordEt = view.findViewById(MResource.getIdByName(view.getContext(),"id","rennonix_id_setting_new_password_et"));
        mRePasswordEt = view.findViewById(MResource.getIdByName(view.getContext(),"id","rennonix_id_setting_new_password_et_resetting"));
        mSettingPasswordBtn = view.findViewById(MResource.getIdByName(view.getContext(),"id","rennonix_id_setting_new_password_btn"));
        TextView btnToLogin = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_setting_new_btn_to_login"));
        ImageView sendBack = view.findViewById(MResource.getIdByName(view.getContext(),"id","rennonix_id_setting_new_password_back"));

        btnToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context is cast to Activity, so these buttons expect a layout hosted
                // directly in an Activity.
                ViewManager.startFragment((Activity) v.getContext(),"com.rennonix.sdk.ui.LoginUserNameFragment");

            }
        });

        sendBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes to the phone registration fragment, not to the login one.
                ViewManager.startFragment((Activity)v.getContext(),"com.rennonix.sdk.ui.RegisterPhoneFragment");
            }
        });


        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers recompute from both fields, so editing either one keeps the button
                // state current.
                mSettingPasswordBtn.setEnabled(settingPasswordEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mRePasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mSettingPasswordBtn.setEnabled(settingPasswordEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        mSettingPasswordBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed text is sent, matching the comparison done in settingPasswordEnable.
                mSettingNewPasswordPresenter.reSettingPassword(mPasswordEt.getText().toString().trim(), mRePasswordEt.getText().toString().trim(), new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean b) {
                        // On false nothing happens here and the screen stays as it is.
                        if(b){
                            ViewManager.startFragment((Activity) getContext(), "com.rennonix.sdk.ui.LoginUserNameFragment");
                        }
                    }
                });
            }
        }));
    }

    private boolean settingPasswordEnable(){
        // True only when the first password passes CheckUtils.isPassword and both trimmed fields
        // match; e.g. "abc123 " and "abc123" match after trimming, "abc123" and "abc124" do not.
        // The second field is covered by the equality alone.
        return passwordEnable() && mPasswordEt.getText().toString().trim().equals(mRePasswordEt.getText().toString().trim());
    }

    private boolean passwordEnable(){
        return CheckUtils.isPassword(mPasswordEt.getText().toString().trim());
    }

    private void initPresenter(){
        mSettingNewPasswordPresenter = new SettingNewPasswordPresenter();
        mSettingNewPasswordPresenter.attachView(this);
    }

    @Override
    public void showToast(String msg) {
        // getActivity() returns null while the fragment is not attached, so these three methods
        // expect an attached fragment.
        Toast.makeText(mFragment.getActivity(),msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return mFragment.getActivity();
    }

    @Override
    public void close() {
        mFragment.getActivity().finish();
    }

    /**
     * Loading, error and activity-result hooks are left empty for this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErr() {

    }
}
