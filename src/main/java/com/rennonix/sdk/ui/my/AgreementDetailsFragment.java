/*
 * Shows one agreement text fetched from the server. The caller passes a title and a content key,
 * and both travel in the fragment arguments, so a re-created fragment still has them. initFragment
 * looks up the views, then asks PrivacyPolicyPresenter for the policy bean and fills the text view
 * with the HTML of the agreement that matches the key. The presenter is attached in initData and
 * detached in onDestroy, and the back arrow asks the hosting FloatActivity to pop this child page.
 */
package com.rennonix.sdk.ui.my;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.sdk.bean.PrivacyPolicyBean;
import com.rennonix.sdk.listener.OnInterfaceCalledData;
import com.rennonix.sdk.mvp.presenter2.PrivacyPolicyPresenter;
import com.rennonix.sdk.ui.FloatActivity;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

public class AgreementDetailsFragment extends BaseFirstFragment {

    private TextView contentView;
    private TextView titleView;

    private String title;
    private String content;
    private PrivacyPolicyPresenter presenter;

    /**
     * Title and key are kept in the arguments bundle rather than in fields, because initData reads
     * them back from there.
     */
    public AgreementDetailsFragment(String title, String content) {
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("content", content);
        setArguments(arguments);
    }

    /** For the system's re-creation: the title and content come back with the arguments. */
    public AgreementDetailsFragment() {
    }

    @Override
    public View getContentView() {
        // The inflated view is kept in mContentView, which initView searches, so this must run
        // before initFragment.
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(),"layout","rennonix_layout_fragment_agreement_details"),null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        initView();
        initData();
    }

    private void initView()
    {
        // The click handler casts mContext to FloatActivity, so this page only works when hosted
        // by that activity.
        ImageView backView=mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","rennonix_agreement_details_back"));
        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity)mContext).goChildFragmentBack();
            }
        }));

        titleView= mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","rennonix_agreement_details_title"));
        contentView=mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","rennonix_content"));


    }

    private void initData() {
        title = getArguments().getString("title");
        content = getArguments().getString("content");
        presenter=new PrivacyPolicyPresenter();
        presenter.attachView(this);
        // Only the success branch does anything, so on failure the content view stays as it was
        // and only the title shows.
        presenter.privacyPolicy(new OnInterfaceCalledData() {
            @Override
            public void onCall(boolean success, Object data) {
                if (success)
                {

                    PrivacyPolicyBean bean= (PrivacyPolicyBean) data;
                    // pick the agreement text matching the requested content key
                    String html = "";
                    switch (content)
                    {
                        case "privacy_agreement":
                            html=bean.privacyAgreement;
                            break;
                        case "user_agreement":
                            html=bean.userAgreement;
                            break;
                        case "anti_addiction_agreement":
                            html=bean.preventing;
                            break;
                    }
                    // A carriage return followed by a break tag becomes a bare break tag before
                    // the HTML is parsed.
                    String newStr = html.replace("\r<br />", "<br />");
                    contentView.setText(Html.fromHtml(newStr));
                    contentView.setClickable(true);
                    // LinkMovementMethod makes links inside the parsed HTML respond to taps.
                    contentView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });

        // The title is set at once, without waiting for the request to return.
        titleView.setText(title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void firstLoadData() {

    }
}
