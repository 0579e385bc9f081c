/*
 * Shows one agreement text, chosen by a key, under a given title. The two-argument constructor
 * stores the title and key in the fragment arguments, and initData reads them back. initData sets
 * the title right away and asks PrivacyPolicyPresenter for the policy data. The callback picks the
 * matching HTML field, renders it into the content TextView and makes its links tappable. The
 * presenter is attached in initData and detached in onDestroy.
 */
package com.vellalor.sdk.ui.my;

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
    private String title;
    private String content;
    private TextView titleView;
    private TextView contentView;
    private PrivacyPolicyPresenter presenter;

    /**
     * Values go into the arguments Bundle rather than fields, so they are still there when the
     * fragment is re-created.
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
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "vellalor_layout_fragment_agreement_details"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        initView();
        initData();
    }

    private void initView() {

        ImageView backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_agreement_details_back"));
        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity) mContext).goChildFragmentBack();
            }
        }));
        titleView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_agreement_details_title"));
        contentView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_content"));
    }

    private void initData() {
        // content is a key, not text. Its value decides which PrivacyPolicyBean field gets
        // displayed.
        title = getArguments().getString("title");
        content = getArguments().getString("content");
        presenter = new PrivacyPolicyPresenter();
        presenter.attachView(this);
        presenter.privacyPolicy(new OnInterfaceCalledData() {
            @Override
            public void onCall(boolean isSuccess, Object baseEntity) {
                // On failure nothing is written, and the content view keeps whatever the layout
                // gave it.
                if (isSuccess) {
                    String html = "";
                    final PrivacyPolicyBean privacyPolicyBean = (PrivacyPolicyBean) baseEntity;
                    // Only the three listed keys select a field. Any other key leaves html as ""
                    // and the view shows empty text.
                    switch (content) {
                        case "privacy_agreement":
                            html = privacyPolicyBean.privacyAgreement;
                            break;
                        case "user_agreement":
                            html = privacyPolicyBean.userAgreement;
                            break;
                        case "anti_addiction_agreement":
                            html = privacyPolicyBean.preventing;
                            break;
                    }
                    // A carriage return directly before a break tag is dropped, e.g. "a\r<br />b"
                    // becomes "a<br />b".
                    html = html.replace("\r<br />", "<br />");
                    // 注意：此处可使用Html.fromHtml()方法将文本内容解析成Html格式
                    contentView.setText(Html.fromHtml(html));
                    // LinkMovementMethod makes the anchors produced by Html.fromHtml respond to
                    // taps.
                    contentView.setClickable(true);
                    contentView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });

        // The title is set synchronously, so it appears before the policy callback fills in the
        // content.
        titleView.setText(title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
