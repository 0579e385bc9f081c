/*
 * Runs a real-name certification screen. The name and ID-number fields enable confirm only when
 * the name is not blank and the ID number passes CheckUtils.isIDNumber. Confirm sends both trimmed
 * values to CertificationPresenter and finishes the activity on success. Cancel finishes the
 * activity and then ends the whole process. onCreateView binds the views and listeners before
 * creating the presenter, which uses this object as its view and is detached in onDestroy.
 */
package com.rennonix.sdk.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.Iface.ICertificationFragmentPresenter;
import com.rennonix.sdk.mvp.presenter2.CertificationPresenter;
import com.rennonix.sdk.util.CheckUtils;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

public class CertificationFragmentPresenter implements ICertificationFragmentPresenter, IViewContract.IUserView {

    private CertificationPresenter mCertificationPresenter;
    private EditText mRealNameEt, mIdNumberEt;
    private CheckBox mCertificationCb;
    private TextView mCertificationAgreementBtn;
    private TextView mCancelBtn, mConfirmBtn;
    private final int SEND_TIME = 60;
    private Fragment mFragment;

    @Override
    public void onCreateView(final Fragment fragment, View view, Bundle savedInstanceState) {
        mFragment = fragment;
        initView(fragment, view);
        initPresenter();
    }

    @Override
    public void showToast(String toast) {
        Toast.makeText(mFragment.getActivity()  ,toast,Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return mFragment.getActivity();
    }

    @Override
    public void close() {
        // Throws if the fragment is no longer attached to an activity.
        mFragment.getActivity().finish();
    }

    @Override
    public void onDestroy() {
        // Assumes onCreateView already created the presenter.
        mCertificationPresenter.detachView();
    }

    private void initView(Fragment fragment, View view) {
        mRealNameEt = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_certification_et_realName"));
        mIdNumberEt = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_certification_et_id_number"));
        mCancelBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_certification_btn_cancel"));
        mConfirmBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_certification_btn_confirm"));
        initListener();
    }

    private void initListener() {
        mCancelBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                // System.exit(0) ends the whole app process right after finish, so cancelling
                // certification quits the app rather than just leaving this screen.
                System.exit(0);
            }
        }));
        mConfirmBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed before sending, matching the trimmed checks that enabled
                // the button.
                mCertificationPresenter.certification(mRealNameEt.getText().toString().trim(), mIdNumberEt.getText().toString().trim(), new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean flag) {
                        // On failure the screen stays open so the user can correct the input.
                        if (flag) {
                            close();
                        }
                    }
                });
            }
        }));
        mRealNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers recompute the same predicate, so the button state is right
                // whichever field is edited last.
                mConfirmBtn.setEnabled(certificationEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mIdNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mConfirmBtn.setEnabled(certificationEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private boolean certificationEnable() {
        // Whitespace-only names count as empty. For example, a name of "  " keeps confirm disabled
        // even when the ID number is valid.
        return !TextUtils.isEmpty(mRealNameEt.getText().toString().trim()) && CheckUtils.isIDNumber(mIdNumberEt.getText().toString().trim());
    }

    private void initPresenter() {
        mCertificationPresenter = new CertificationPresenter();
        mCertificationPresenter.attachView(this);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
