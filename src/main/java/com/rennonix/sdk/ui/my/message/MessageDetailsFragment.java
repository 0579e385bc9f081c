/*
 * Shows one message's title, time and content. The id is stored in the fragment arguments by the
 * constructor, then initData reads it back, attaches MessagePresenter and requests the details.
 * The presenter answers through messageDetails, which fills the text views. initView runs before
 * initData, so those views exist whenever the answer arrives.
 */
package com.rennonix.sdk.ui.my.message;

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

public class MessageDetailsFragment   extends BaseFirstFragment implements IViewContract.IMessageDetailsView {

    private String id;
    private MessagePresenter presenter;

    private TextView titleView;
    private TextView timeView;
    private TextView contentView;

    /**
     * Keeps the id in the arguments, so a system-recreated fragment shows the same message.
     */
    public MessageDetailsFragment(String id) {
        Bundle arguments = new Bundle();
        // The "id" key must match the one initData reads back.
        arguments.putString("id", id);
        setArguments(arguments);
    }

    /** For the system's re-creation: the id comes back with the arguments. */
    public MessageDetailsFragment() {
    }


    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_message_details"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        initView();
        initData();
    }

    @Override
    public void closePageFragment() {

    }

    private void initView(){
        ImageView backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","rennonix_message_details_back"));
        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity)mContext).goChildFragmentBack();
            }
        }));

        titleView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","rennonix_title"));
        timeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","rennonix_time"));
        contentView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","rennonix_content"));

    }

    private void initData(){
        // Reading the id from the arguments, not from a constructor field, lets an instance built
        // with either constructor load its message the same way.
        id = getArguments().getString("id");
        presenter = new MessagePresenter();
        presenter.attachView(this);
        // The request is sent at once, and the result arrives later through messageDetails.
        presenter.messageDetails(id);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the attachView call in initData.
        presenter.detachView();
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void messageDetails(MessageDetailsBean bean) {
        // Each field of the bean is copied straight into the text view that initView found for it.
        titleView.setText(bean.title);
        timeView.setText(bean.createTime);
        contentView.setText(bean.content);
    }
}
