/*
 * Lets the user change their password with three fields (old password, new password and its
 * repeat), a confirm button and a back button. initFragment runs initView, initListener and
 * initData in that order. Every text change in any field re-runs settingPasswordEnable and enables
 * or disables confirm. A confirm click sends the trimmed texts to
 * UpdatePasswordPresenter.updatePassword; on a successful callback the fragment steps back in
 * FloatActivity and clears the fields. The presenter is attached in initData and detached in
 * onDestroy.
 */
package com.rennonix.sdk.ui.my;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.presenter2.my.UpdatePasswordPresenter;
import com.rennonix.sdk.ui.FloatActivity;
import com.rennonix.sdk.util.CheckUtils;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

public class UpdatePasswordFragment   extends BaseFirstFragment {

    private UpdatePasswordPresenter presenter;

    private ImageView backView;
    private EditText oldPasswordView;
    private EditText newPasswordView;
    private EditText renewPasswordView;
    private TextView confirmView;



    public View getContentView() {
        // The layout is inflated with no parent and kept in mContentView, which initView reads for
        // every lookup, so this must have run before initFragment.
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_update_password"),null);
        return mContentView;
    }


    @Override
    public void initFragment() {
        // initView must come first because initListener attaches to the views it finds. The
        // presenter made in initData is only read inside click handlers, so it exists before any
        // click can happen.
        initView();
        initListener();
        initData();
    }

    @Override
    public void closePageFragment() {

    }


    private void initView(){
        backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","rennonix_update_password_back"));
        oldPasswordView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","rennonix_old_password"));
        newPasswordView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","rennonix_new_password"));
        renewPasswordView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","rennonix_renew_password"));
        confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","rennonix_update_password_confirm"));
    }

    private void initListener(){

        // All three watchers do the same thing: they recompute the button state on every edit, so
        // confirm follows whichever field changed last.
        oldPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: old "abc123", new "xyz789", repeat "xyz78" gives unequal strings, so
                // confirm stays disabled. Typing the final "9" enables it if CheckUtils accepts
                // both passwords.
                confirmView.setEnabled(settingPasswordEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        newPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmView.setEnabled(settingPasswordEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        renewPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmView.setEnabled(settingPasswordEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity)mContext).goChildFragmentBack();
            }
        }));

        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The texts are trimmed here just as in the enable checks, so what was validated
                // is exactly what gets sent.
                presenter.updatePassword(oldPasswordView.getText().toString().trim(), newPasswordView.getText().toString().trim(), renewPasswordView.getText().toString().trim(), new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean success) {
                        // On failure nothing changes and the fields keep their text for another
                        // try. Only success navigates back and empties all three fields.
                        if (success){
                            ((FloatActivity)mContext).goChildFragmentBack();
                            oldPasswordView.setText("");
                            newPasswordView.setText("");
                            renewPasswordView.setText("");
                        }
                    }
                });
            }
        }));

    }


    private boolean settingPasswordEnable(){
        // The && operators short-circuit, so the new password's format is checked only when the
        // old one passes. Equality compares trimmed text, so "abc1 " and "abc1" count as a match.
        return oldPasswordEnable()&&passwordEnable()&&(newPasswordView.getText().toString().trim().equals(renewPasswordView.getText().toString().trim()));
    }

    //校验旧密码
    private boolean oldPasswordEnable(){
        // The old password is judged by the same CheckUtils.isPassword rule as the new one, so the
        // button stays disabled for an old password that rule rejects.
        return CheckUtils.isPassword(oldPasswordView.getText().toString().trim());
    }


    //校验密码格式
    private boolean passwordEnable(){
        return CheckUtils.isPassword(newPasswordView.getText().toString().trim());
    }


    /***************** 数据请求 *****************/
    private void initData(){
        presenter = new UpdatePasswordPresenter();
        presenter.attachView(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the attachView call in initData, so the presenter's link to this view ends
        // when the fragment is destroyed.
        presenter.detachView();
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


}
