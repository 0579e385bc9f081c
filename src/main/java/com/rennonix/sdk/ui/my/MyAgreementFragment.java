/*
 * Menu of three agreement rows. Tapping a row pushes an AgreementDetailsFragment onto the hosting
 * FloatActivity, passing a header title and a content key that picks which agreement text that
 * page shows. initView finds the rows and wires the back arrow, and then initListener gives each
 * row its label and click action.
 */
package com.rennonix.sdk.ui.my;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.sdk.ui.FloatActivity;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;
import com.rennonix.sdk.widget.NormalItemView;

public class MyAgreementFragment extends BaseFirstFragment {
    /**
     * Rows are found in initView and get their label and click handler in initListener, so
     * initView must run first.
     */
    private NormalItemView privacyAgreementView, userAgreementView, antiAddictionAgreementView;


    @Override
    public View getContentView() {
        return LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_my_agreement"), null);
    }



    @Override
    public void initFragment() {
        initView();
        initListener();
    }

    private void initView() {
        privacyAgreementView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_privacy_agreement"));
        userAgreementView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_user_agreement"));
        antiAddictionAgreementView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_anti_addiction_agreement"));
        ImageView backView=mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_agreement_back"));
        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity)mContext).goChildFragmentBack();
            }
        }));

    }

    private void initListener() {

        // Each content key passed below must match a switch case in
        // AgreementDetailsFragment.initData ("privacy_agreement", "user_agreement",
        // "anti_addiction_agreement"), or the details page shows no text.
        privacyAgreementView.load("隐私协议", "", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                AgreementDetailsFragment fragment=new AgreementDetailsFragment("隐私协议","privacy_agreement");
                ((FloatActivity)mContext).goChildFragmentForWord(fragment);
            }
        });


        userAgreementView.load("用户协议", "", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                // The header title given to the details page is set apart from the row label, so
                // the two can differ, as they do for this row.
                AgreementDetailsFragment fragment=new AgreementDetailsFragment("示例用户协议","user_agreement");
                ((FloatActivity)mContext).goChildFragmentForWord(fragment);
            }
        });

        antiAddictionAgreementView.load("示例网络防沉迷相关规则", "", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                AgreementDetailsFragment fragment=new AgreementDetailsFragment("示例网络防沉迷相关规则","anti_addiction_agreement");
                ((FloatActivity)mContext).goChildFragmentForWord(fragment);
            }
        });



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void firstLoadData() {

    }
}
