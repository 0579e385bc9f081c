/*
 * Phone-number registration screen that hands its form to a presenter looked up by name and
 * handles only the agreement and privacy links and the consent checkbox itself. Both links start
 * AgreementActivity with code 1001, and onActivityResult ticks the box when the returned "result"
 * extra is "confirm" and clears it for other strings. Touches that land on the root view are
 * consumed instead of falling through to views behind the fragment.
 */
package com.rennonix.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rennonix.sdk.PresenterManager;
import com.rennonix.sdk.mvp.Iface.IRegisterPhoneFragmentPresenter;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.util.MgLog;

import java.util.Objects;

public class RegisterPhoneFragment extends Fragment implements View.OnTouchListener {

    private TextView tvAgreement;
    private TextView tvPolicy;
    private IRegisterPhoneFragmentPresenter mPhonePresenter;
    private CheckBox mCheckBox;

    @Nullable
    @SuppressLint("NonConstantResourceId")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_phone_register"), container, false);
        mPhonePresenter = (IRegisterPhoneFragmentPresenter) PresenterManager.getInstance(getContext()).getPresenter("RegisterPhoneFragmentPresenter");

        mPhonePresenter.onCreateView(this, parentView, savedInstanceState);
        // requireNonNull throws at once if the fragment has no activity; the lookups that follow
        // call getActivity without that check.
        tvAgreement = parentView.findViewById(MResource.getIdByName(Objects.requireNonNull(getActivity()), "id", "rennonix_id_phone_register_tv1"));
        tvPolicy = parentView.findViewById(MResource.getIdByName(getActivity(), "id", "rennonix_id_phone_register_tv2"));
        mCheckBox = parentView.findViewById(MResource.getIdByName(getActivity(), "id", "rennonix_id_phone_register_cb"));

        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "骐麟用户协议");
                intent.putExtra("content", "user_agreement");
                intent.setClass(getContext(), AgreementActivity.class);
                // Started with the fragment's startActivityForResult, so the reply comes back to
                // this fragment.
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
        // A RESULT_OK reply sets the box from the "result" string, and a cancelled reply leaves it
        // as it was.
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("result");
            mCheckBox.setChecked(result.equals("confirm"));
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Registering this fragment as the root's touch listener routes root touches to onTouch.
        view.setOnTouchListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the fragment's own teardown and logs the event.
        mPhonePresenter.onDestroy();
        MgLog.msg("RegisterPhoneFragment onDestroy");
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true marks each touch on the root as handled, so it goes no further.
        return true;
    }

}
