/*
 * Password-setting step of registration. The presenter fetched under the key
 * RegisterSettingPasswordFragmentPresenter, typed as the phone-register presenter interface, runs
 * the form and receives every activity result. The fragment itself opens the agreement and privacy
 * pages with code 1001 and forwards replies unfiltered. Touches on the root view are consumed.
 */
package com.rennonix.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rennonix.sdk.PresenterManager;
import com.rennonix.sdk.mvp.Iface.IRegisterPhoneFragmentPresenter;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.util.MgLog;

import java.util.Objects;

public class RegisterSettingPasswordFragment extends Fragment implements View.OnTouchListener {
    /**
     * Typed as IRegisterPhoneFragmentPresenter, so the object registered under this fragment's key
     * must implement that interface or the cast in onCreateView throws.
     */
    private IRegisterPhoneFragmentPresenter mPhonePresenter;

    @Nullable
    @SuppressLint("NonConstantResourceId")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_setting_password"), container, false);
        mPhonePresenter = (IRegisterPhoneFragmentPresenter) PresenterManager.getInstance(getContext()).getPresenter("RegisterSettingPasswordFragmentPresenter");

        mPhonePresenter.onCreateView(this, parentView, savedInstanceState);

        // Uses the phone-register view ids, so the setting-password layout must contain views with
        // these ids; otherwise findViewById returns null and the setOnClickListener calls below
        // throw.
        TextView tvAgreement = parentView.findViewById(MResource.getIdByName(Objects.requireNonNull(getActivity()), "id", "rennonix_id_phone_register_tv1"));
        TextView tvPolicy = parentView.findViewById(MResource.getIdByName(getActivity(), "id", "rennonix_id_phone_register_tv2"));

        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "骐麟用户协议");
                intent.putExtra("content", "user_agreement");
                intent.setClass(getContext(), AgreementActivity.class);
                // The fragment's startActivityForResult sends the reply to this fragment's
                // onActivityResult.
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
        // All three values go to the presenter, so handling of the agreement reply, and of any
        // other request code, happens there rather than in this fragment.
        mPhonePresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Root touches are sent to onTouch, which consumes them.
        view.setOnTouchListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPhonePresenter.onDestroy();
        // Logs the same text as RegisterPhoneFragment, so the log line alone does not tell the two
        // apart.
        MgLog.msg("RegisterPhoneFragment onDestroy");
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

}
