/*
 * Runs the username registration form for a fragment. onCreateView looks up the fields by resource
 * name, masks both password fields and hooks one TextWatcher to all three inputs, so each edit
 * re-evaluates registerEnable. The button click checks the agreement box, then hands the trimmed
 * username and password to a UserPresenter. This class is attached to that presenter as the view
 * for toasts, context and closing. onCreateView must run before any other method, because every
 * field and the presenter are set only there.
 */
package com.rennonix.sdk.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.Iface.IRegisterFragmentPresenter;
import com.rennonix.sdk.mvp.presenter2.account.UserPresenter;
import com.rennonix.sdk.util.CheckUtils;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

/**
 * Username registration form: the button is enabled once a username, a 6-15 character password
 * and the same password again are entered; the agreement must be ticked before the request, and a
 * registered account is logged in at once.
 */
public class RegisterFragmentPresenter implements IRegisterFragmentPresenter, IViewContract.IUserView {
    private Fragment mFragment;
    private UserPresenter mUserPresenter;
    private EditText mUsernameEt;
    private EditText mPasswordEt;
    private EditText mRePasswordEt;
    private TextView mRegisterBtn;
    private CheckBox mCheckBox;

    @Override
    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {
        mFragment = fragment;
        // A new UserPresenter is made for each view creation. Attaching this object lets the
        // presenter reach toasts, the activity context and close through the IUserView methods
        // below.
        mUserPresenter = new UserPresenter();
        mUserPresenter.attachView(this);
        Context context = view.getContext();
        mUsernameEt = view.findViewById(MResource.getIdByName(context, "id", "rennonix_id_register_et_username"));
        mPasswordEt = view.findViewById(MResource.getIdByName(context, "id", "rennonix_id_register_et_password"));
        mRePasswordEt = view.findViewById(MResource.getIdByName(context, "id", "rennonix_id_register_et_repassword"));
        mRegisterBtn = view.findViewById(MResource.getIdByName(context, "id", "rennonix_id_register_btn"));
        mCheckBox = view.findViewById(MResource.getIdByName(context, "id", "rennonix_id_register_cb"));
        mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mRePasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // One watcher serves all three fields. An edit in any of them recomputes the whole rule,
        // so the button state never depends on which field changed.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mRegisterBtn.setEnabled(registerEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        mUsernameEt.addTextChangedListener(watcher);
        mPasswordEt.addTextChangedListener(watcher);
        mRePasswordEt.addTextChangedListener(watcher);
        mRegisterBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement box is not part of registerEnable, so the button can be enabled
                // while the box is unticked. The tick is checked only here, and a missing tick
                // stops the click with a toast.
                if (!mCheckBox.isChecked()) {
                    showToast("请先阅读协议,同意并勾选协议");
                    return;
                }
                // Values are trimmed just as registerEnable trims them, so what is sent is what
                // was validated.
                mUserPresenter.register(mFragment.getActivity(), mUsernameEt.getText().toString().trim(), mPasswordEt.getText().toString().trim());
            }
        }));
    }

    /**
     * Example: username "u" with "abc123" in both password fields gives true if
     * CheckUtils.isPassword accepts "abc123". "abc123" against "abc124", or a username of only
     * spaces, gives false. Leading and trailing spaces in the password fields are ignored.
     */
    private boolean registerEnable() {
        String password = mPasswordEt.getText().toString().trim();
        return !mUsernameEt.getText().toString().trim().isEmpty() && CheckUtils.isPassword(password)
                && password.equals(mRePasswordEt.getText().toString().trim());
    }

    @Override
    public void onDestroy() {
        // Pairs with the attachView call in onCreateView.
        mUserPresenter.detachView();
    }

    @Override
    public void showToast(String msg) {
        // getActivity() supplies the context, so the fragment must still be attached when the
        // presenter calls back.
        Toast.makeText(mFragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return mFragment.getActivity();
    }

    @Override
    public void close() {
        // Finishes the whole host activity, not just this fragment.
        mFragment.getActivity().finish();
    }

    /**
     * The loading and error hooks are left empty; this form shows no progress or error view of its
     * own.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showErr() {
    }
}
