/*
 * Username registration screen whose form logic lives in a presenter fetched by name from
 * PresenterManager. This fragment wires only the switch-to-login link and the two agreement links.
 * The links start AgreementActivity for a result with code 1001, and onActivityResult sets the
 * consent checkbox from the returned "result" extra. The presenter gets onCreateView with the
 * inflated view and onDestroy when the fragment goes away.
 */
package com.rennonix.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rennonix.sdk.PresenterManager;
import com.rennonix.sdk.ViewManager;
import com.rennonix.sdk.mvp.Iface.IRegisterFragmentPresenter;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

public class RegisterFragment extends Fragment {

    /**
     * Cast from a lookup by string key, so a key mapped to a presenter of another type throws
     * ClassCastException in onCreateView.
     */
    private IRegisterFragmentPresenter mPresenter;
    /**
     * Kept as a field because onActivityResult, which runs long after onCreateView, updates it.
     */
    private CheckBox mCheckBox;

    @Nullable
    @SuppressLint("NonConstantResourceId")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_username_register"), container, false);
        // The presenter receives the inflated tree before this method looks up its own views, so
        // both work on the same views.
        mPresenter = (IRegisterFragmentPresenter) PresenterManager.getInstance(getActivity()).getPresenter("RegisterFragmentPresenter");
        mPresenter.onCreateView(this, parentView, savedInstanceState);
        TextView tvAgreement = parentView.findViewById(MResource.getIdByName(getContext(), "id", "rennonix_id_register_tv1"));
        TextView tvPolicy = parentView.findViewById(MResource.getIdByName(getContext(), "id", "rennonix_id_register_tv2"));
        mCheckBox = parentView.findViewById(MResource.getIdByName(getActivity(), "id", "rennonix_id_register_cb"));
        TextView skipLoginBtn = parentView.findViewById(MResource.getIdByName(getActivity(), "id", "rennonix_id_register_btn_to_login"));
        skipLoginBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to the username login page by class name through ViewManager; the cast
                // requires the button's context to be an Activity.
                ViewManager.startFragment((Activity) view.getContext(), "com.rennonix.sdk.ui.LoginUserNameFragment");
            }
        }));
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "骐麟用户协议");
                intent.putExtra("content", "user_agreement");
                intent.setClass(getContext(), AgreementActivity.class);
                // Started through the fragment rather than the activity, so the reply reaches this
                // fragment's onActivityResult; both links use code 1001.
                startActivityForResult(intent, 1001);
            }
        });
        tvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "隐私协议");
                intent.putExtra("content", "privacy_agreement");
                intent.setClass(getContext(), AgreementActivity.class);
                startActivityForResult(intent, 1001);
            }
        });
        return parentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reply updates the box, since requestCode is not compared: "confirm" checks
        // it and any other string unchecks it, while other result codes leave it unchanged.
        if (resultCode == Activity.RESULT_OK) {
           String result = data.getStringExtra("result");
            mCheckBox.setChecked(result.equals("confirm"));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenter teardown runs after the framework's own onDestroy.
        mPresenter.onDestroy();
    }
}
