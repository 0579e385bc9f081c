/*
 * Displays one activity's details. The title passed in by the list is shown at once, then the
 * presenter fetches the rest by id, and activityDetails fills in the HTML body, type name and
 * date. initView must run before initData, since the reply writes into the views initView looks
 * up. The back button returns through the host FloatActivity.
 */
package com.rennonix.sdk.ui.activity;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.sdk.bean.activity.ActivityDetail;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.presenter2.activity.ActivityPresenter;
import com.rennonix.sdk.ui.FloatActivity;
import com.rennonix.sdk.util.DateUtil;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;
import com.rennonix.sdk.widget.htmltextview.HtmlHttpImageGetter;
import com.rennonix.sdk.widget.htmltextview.HtmlTextView;

public class ActivityDetailsFragment extends BaseFirstFragment implements IViewContract.IActivityDetailsView {

    private final String id;
    private final String title;
    private HtmlTextView contentView;
    private ActivityPresenter presenter;
    private TextView typeView;
    private TextView timeView;

    /**
     * The numeric id is kept as a String because that is the form the presenter's activityDetails
     * takes.
     */
    public ActivityDetailsFragment(int id, String title) {
        super();
        this.id = String.valueOf(id);
        this.title = title;
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_activity_details"), null);
    }

    @Override
    public void initFragment() {
        initView();
        initData();
    }

    private void initView() {
        ImageView backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_activity_back"));
        // As in the list, the host context must be a FloatActivity for this cast to succeed.
        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity) mContext).goChildFragmentBack();
            }
        }));
        TextView titleView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_activity_title"));
        titleView.setText(title);
        contentView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_activity_content"));
        typeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_activity_type"));
        timeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_activity_time"));
    }

    private void initData() {
        presenter = new ActivityPresenter();
        presenter.attachView(this);
        presenter.activityDetails(id);
    }

    @Override
    public void activityDetails(ActivityDetail activityDetail) {
        // Drops a carriage return that precedes a line-break tag, leaving the tag itself.
        String content = activityDetail.content.replace("\r<br />", "<br />").replace(" ", " ");
        // Image tags in the body are resolved by an HtmlHttpImageGetter tied to contentView.
        contentView.setHtml(content, new HtmlHttpImageGetter(contentView));
        contentView.setClickable(true);
        // LinkMovementMethod lets taps on links in the rendered HTML be handled; setClickable
        // alone would not do that.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        typeView.setText(activityDetail.typeName);
        // createTime must be a numeric string, or Long.parseLong throws NumberFormatException; the
        // result is formatted as yyyy-MM-dd.
        String formatTime = DateUtil.getDateToString1000(Long.parseLong(activityDetail.createTime), "yyyy-MM-dd");
        timeView.setText(formatTime);
    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
