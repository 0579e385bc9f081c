/*
 * Shows one agreement text fetched from the server and returns the user's choice to the caller.
 * The starting intent carries a title and a content key. onCreate wires the buttons, attaches a
 * PrivacyPolicyPresenter and asks it for the policy bean; the bean field that matches the key is
 * rendered as HTML. The presenter is detached in onDestroy.
 */
package com.rennonix.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennonix.sdk.bean.PrivacyPolicyBean;
import com.rennonix.sdk.listener.OnInterfaceCalledData;
import com.rennonix.sdk.mvp.presenter2.PrivacyPolicyPresenter;
import com.rennonix.sdk.util.MResource;

/**
 * 协议展示页面
 */
public class AgreementActivity extends BaseActivity {

    public static final String KEY_TITLE_EXTRA = "title";
    public static final String KEY_CONTENT_EXTRA = "content";
    /**
     * Both buttons finish with RESULT_OK, so the caller can tell them apart only by this extra,
     * which holds CANCEL or CONFIRM. The back arrow finishes without setResult, which reaches the
     * caller as RESULT_CANCELED with no data.
     */
    public static final String KEY_RESULT_EXTRA = "result";

    public static final String CANCEL = "cancel";
    public static final String CONFIRM = "confirm";

    private PrivacyPolicyPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "rennonix_layout_fragment_agreement"));

        ImageView backView = findViewById(MResource.getIdByName(getContext(), "id", "rennonix_id_agreement_back"));
        TextView titleView = findViewById(MResource.getIdByName(getContext(), "id", "rennonix_id_agreement_title"));
        TextView agreementContentTv = findViewById(MResource.getIdByName(getContext(), "id", "rennonix_id_agreement_content"));
        TextView cancelView = findViewById(MResource.getIdByName(getContext(), "id", "rennonix_id_agreement_btn_cancel"));
        TextView confirmView = findViewById(MResource.getIdByName(getContext(), "id", "rennonix_id_agreement_btn_confirm"));

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(KEY_RESULT_EXTRA, CANCEL);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(KEY_RESULT_EXTRA, CONFIRM);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        Intent startIntent = getIntent();
        String title = startIntent.getStringExtra(KEY_TITLE_EXTRA);
        // Expected to be user_agreement, privacy_agreement or anti_addiction_agreement. It is
        // switched on inside the callback, and any other string leaves contentStr empty.
        final String content = startIntent.getStringExtra(KEY_CONTENT_EXTRA);

        presenter = new PrivacyPolicyPresenter();
        presenter.attachView(this);
        presenter.privacyPolicy(new OnInterfaceCalledData() {
            @Override
            public void onCall(boolean b, Object o) {
                // When b is false nothing is set, so the content view keeps whatever text its
                // layout gives it.
                if (b) {
                    PrivacyPolicyBean bean = (PrivacyPolicyBean) o;
                    String contentStr = "";
                    switch (content) {
                        case "user_agreement":
                            contentStr = bean.userAgreement;
                            break;
                        case "privacy_agreement":
                            contentStr = bean.privacyAgreement;
                            break;
                        case "anti_addiction_agreement":
                            contentStr = bean.preventing;
                            break;
                    }
                    // Drops the carriage return in front of each <br /> tag before the text is
                    // parsed as HTML.
                    contentStr = contentStr.replace("\r<br />", "<br />")
                            .replace(" ", " ");
                    // Tags that Html does not handle itself are passed to the SizeLabel handler.
                    // Setting LinkMovementMethod afterwards is what makes anchors in the text
                    // respond to taps.
                    agreementContentTv.setText(Html.fromHtml(contentStr, null,
                            new SizeLabel(getContext())));
                    agreementContentTv.setClickable(true);
                    agreementContentTv.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });

        titleView.setText(title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the attachView made in onCreate before the policy request was started.
        presenter.detachView();
    }
}
