/*
 * Shows one message's title, time and content. The id travels in the fragment arguments.
 * initFragment builds the views first, then creates a MessagePresenter, attaches this view and
 * requests that id's details. The details come back through messageDetails, which fills the three
 * text views, and onDestroy detaches the presenter.
 */
package com.vellalor.sdk.ui.my.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.sdk.bean.my.MessageDetailsBean;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.presenter2.my.MessagePresenter;
import com.rennonix.sdk.ui.FloatActivity;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

public class MessageDetailsFragment extends BaseFirstFragment implements IViewContract.IMessageDetailsView {

    private TextView titleView;
    private TextView timeView;
    private TextView contentView;
    private MessagePresenter presenter;
    /**
     * Filled from the arguments in initData, not by the constructor.
     */
    private String id;

    /**
     * The id is kept in the arguments, so a system-recreated fragment shows the same message.
     */
    public MessageDetailsFragment(String id) {
        Bundle arguments = new Bundle();
        arguments.putString("id", id);
        setArguments(arguments);
    }

    /** For the system's re-creation: the id comes back with the arguments. */
    public MessageDetailsFragment() {
    }

    @Override
    public View getContentView() {
        mContentView= LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(),"layout", "vellalor_layout_fragment_message_details"),null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // Views are looked up before the request starts, so messageDetails has its text views to
        // write into.
        initView();
        initData();
    }

    private void initView() {
        // The back handler casts the host context to FloatActivity, so this fragment needs that
        // activity as its host.
        ImageView message_details_back = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_message_details_back"));
        message_details_back.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FloatActivity)mContext).goChildFragmentBack();

            }
        }));
        titleView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_title"));
        timeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_time"));
        contentView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_content"));
    }

    private void initData() {
        // Works for both constructors: the id-taking one stores the id here, and after re-creation
        // the no-argument one gets the arguments restored by the system.
        id = getArguments().getString("id");
        presenter = new MessagePresenter();
        presenter.attachView(this);
        presenter.messageDetails(id);
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the attachView call made in initData.
        presenter.detachView();
    }

    @Override
    public void messageDetails(MessageDetailsBean messageDetailsBean) {
        // Writes the returned fields straight into the views; the id itself is not shown.
        titleView.setText(messageDetailsBean.title);
        timeView.setText(messageDetailsBean.createTime);
        contentView.setText(messageDetailsBean.content);
    }

    @Override
    public void closePageFragment() {

    }
}
