/*
 * Shows the username login layout, with the presenter registered as
 * "LoginUserNameFragmentPresenter" driving the form. The fragment opens the user agreement and
 * privacy screens itself and sets the agreement checkbox from their result, which it also passes
 * to the presenter.
 */
package com.rennonix.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rennonix.sdk.PresenterManager;
import com.rennonix.sdk.mvp.Iface.ILoginUserNameFragmentPresenter;
import com.rennonix.sdk.util.MResource;

import java.util.Objects;

public class LoginUserNameFragment extends Fragment {

    private ILoginUserNameFragmentPresenter mPresenter;
    private CheckBox mCheckBox;

    public LoginUserNameFragment() {
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view ;
        // requireNonNull throws if the fragment has no activity when the view is created.
        view = inflater.inflate(MResource.getIdByName(Objects.requireNonNull(getActivity()), "layout", "rennonix_layout_fragment_usernamelogin_login"), container, false);
        mPresenter = (ILoginUserNameFragmentPresenter) PresenterManager
                .getInstance(getActivity())
                .getPresenter("LoginUserNameFragmentPresenter");
        mPresenter.onCreateView(this,view, savedInstanceState);

        TextView protocolTextView = view.findViewById(MResource.getIdByName(Objects.requireNonNull(getActivity()), "id", "rennonix_id_username_login_tv_protocol_youke"));
        TextView privacyTextView = view.findViewById(MResource.getIdByName(getActivity(), "id", "rennonix_id_username_login_tv_privacy_youke"));
        mCheckBox = view.findViewById(MResource.getIdByName(getActivity(),"id","rennonix_id_usernamelogin_iv_autologin"));

        // Both links start AgreementActivity with request code 1001 and differ only in the "title"
        // and "content" extras; onActivityResult does not check the code.
        protocolTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title","云帆用户协议");
                intent.putExtra("content","user_agreement");
                intent.setClass(LoginUserNameFragment.this.getContext(), AgreementActivity.class);
                startActivityForResult(intent, 1001);
            }
        });

        privacyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title","隐私协议");
                intent.putExtra("content","privacy_agreement");
                intent.setClass(LoginUserNameFragment.this.getContext(), AgreementActivity.class);
                startActivityForResult(intent, 1001);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // The presenter sees every result, whatever the request or result code.
        mPresenter.onActivityResult(requestCode,resultCode,data);
        // On RESULT_OK the box is checked only when the "result" extra equals "confirm", and
        // unchecked for any other value; other result codes leave it unchanged.
        if (resultCode == Activity.RESULT_OK){
            String result = data.getStringExtra("result");
            mCheckBox.setChecked(result.equals("confirm"));
        }
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
