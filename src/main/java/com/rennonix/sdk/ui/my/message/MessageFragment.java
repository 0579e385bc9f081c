/*
 * Message list screen with pull-to-refresh and load-more. presenter.message(true) refreshes and
 * message(false) loads more; both answer through message(), which replaces the contents of the
 * shared list, notifies the adapter and ends both the refresh and the load-more animations. A row
 * tap opens MessageDetailsFragment for that item's id. "All read" calls the presenter and
 * refreshes when it succeeds. The back button navigates away and sends a MY_ACTION broadcast.
 */
package com.rennonix.sdk.ui.my.message;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.sdk.bean.my.MessageItem;
import com.rennonix.sdk.constants.ConstantsAction;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.presenter2.my.MessagePresenter;
import com.rennonix.sdk.ui.FloatActivity;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;
import com.rennonix.sdk.weiget.scwang.refresh.footer.RennoNixClassicsFooter;
import com.rennonix.sdk.weiget.scwang.refresh.header.RennoNixClassicsHeader;
import com.rennonix.sdk.weiget.scwang.refresh.layout.RennoNixSmartRefreshLayout;
import com.rennonix.sdk.weiget.scwang.refresh.layout.api.RefreshLayout;
import com.rennonix.sdk.weiget.scwang.refresh.layout.listener.OnLoadMoreListener;
import com.rennonix.sdk.weiget.scwang.refresh.layout.listener.OnRefreshListener;
import com.rennonix.sdk.widget.recyclerview.itemDecoration.decorations.GridLayoutDivider;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment  extends BaseFirstFragment implements IViewContract.IMessageView {

    private MessagePresenter presenter;

    private RennoNixSmartRefreshLayout refreshLayout;
    private MessageAdapter adapter;
    /**
     * The adapter holds this exact object. It is only cleared and refilled, never reassigned, so
     * the adapter keeps reading the current data.
     */
    public List<MessageItem> list = new ArrayList<>() ;

    @Override
    public View getContentView() {
        mContentView =  LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_message"), null);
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
        ImageView backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","rennonix_message_back"));
        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity)mContext).goChildFragmentBack();
                // After stepping back, an implicit broadcast with MY_ACTION is sent, so any
                // receiver registered for that action learns that this page was left.
                Intent intent = new Intent(ConstantsAction.MY_ACTION);
                mContext.sendBroadcast(intent);
            }
        }));

        TextView readView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","rennonix_all_read"));
        readView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.allRead(new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean success) {
                        // Refreshes only when the call succeeds. On failure the list keeps its
                        // current rows, including any red dots.
                        if (success)
                            refresh();
                    }
                });
            }
        }));

        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","rennonix_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","rennonix_recyclerView"));

        // With both divider colors transparent, no divider line is visible between or around the
        // items.
        GridLayoutDivider divider = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT).build();

        recyclerView.setAdapter(adapter = new MessageAdapter(list, new MessageAdapter.Callback() {
            @Override
            public void callback(MessageItem messageItem) {
                // The numeric id becomes a String by concatenation; for example, id 42 becomes
                // "42", which MessageDetailsFragment stores in its arguments.
                MessageDetailsFragment messageDetailsFragment = new MessageDetailsFragment(messageItem.id+"");
                ((FloatActivity)mContext).goChildFragmentForWord(messageDetailsFragment);
            }
        }));

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(divider);
        refreshLayout.setRefreshHeader(new RennoNixClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new RennoNixClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Passes false, the counterpart of the true that refresh() passes, so the
                // presenter can tell a load-more from a reload.
                presenter.message(false);
            }
        });

    }

    private void refresh(){
        // The same path serves the first load, pull-to-refresh and the refresh after "all read".
        presenter.message(true);
    }

    private void initData(){
        presenter = new MessagePresenter();
        presenter.attachView(this);
        // The presenter is attached before the first request, so its answer has a view to reach.
        refresh();
    }

    //通知没有更多数据
    @Override
    public void enableNoMore(boolean enable){
        // The flag is inverted: true means there is no more data, so load-more is turned off, and
        // false turns it back on.
        refreshLayout.setEnableLoadMore(!enable);
    }

    @Override
    public void showLoading() {
        // Suppresses the base loading indicator while the refresh header or footer is already
        // animating. On the first load from initData neither is active, so the base indicator
        // shows.
        if (!refreshLayout.isRefreshing()&&!refreshLayout.isLoading()){
            super.showLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void firstLoadData() {

    }

    /***************** 有关信息的回调 *****************/

    /**
     * 消息列表
     */
    @Override
    public void message(List<MessageItem> list) {
        // Replaces the contents rather than appending to them, so whatever list the presenter
        // passes, for a refresh or a load-more, becomes the full set of rows shown.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
        // Both finish calls run every time because this callback does not know whether a refresh
        // or a load-more triggered it.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

}
