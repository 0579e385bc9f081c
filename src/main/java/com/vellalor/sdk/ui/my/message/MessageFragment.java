/*
 * Lists the user's messages with pull-to-refresh and load-more, and opens a details fragment for a
 * tapped row. Views are built first, then a MessagePresenter is attached and asked for the first
 * load. Every result arrives in message, which replaces the shared list in place and notifies the
 * adapter. The presenter also toggles load-more through enableNoMore and can ask for a loading
 * indicator through showLoading. Going back also sends the MY_ACTION broadcast.
 */
package com.vellalor.sdk.ui.my.message;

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

public class MessageFragment extends BaseFirstFragment implements IViewContract.IMessageView {

    private RennoNixSmartRefreshLayout refreshLayout;
    private MessageAdapter adapter;
    /**
     * Shared with the adapter by reference. It is only cleared and refilled, never reassigned, so
     * the adapter keeps seeing the current rows.
     */
    public List<MessageItem> list = new ArrayList<>();
    private MessagePresenter presenter;

    @Override
    public View getContentView() {
        mContentView= LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(),"layout", "vellalor_layout_fragment_message"),null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // initView must come first, because initData starts a request whose result is written into
        // the adapter and refresh layout that initView creates.
        initView();
        initData();
    }

    private void initView() {
        ImageView message_back = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_message_back"));
        message_back.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FloatActivity) mContext).goChildFragmentBack();
                // Sent through the host context after navigating back, for any receiver registered
                // for this action.
                mContext.sendBroadcast(new Intent(ConstantsAction.MY_ACTION));

            }
        }));
        TextView allReadView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_all_read"));

        allReadView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On a successful mark-all-read the list is requested again the same way as a
                // pull-to-refresh. On failure the rows are left as they are.
                presenter.allRead(new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean isSucess) {
                        if (isSucess) refresh();
                    }
                });
            }
        }));

        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_recyclerView"));
        // Dividers, including the outer edges, are drawn transparent, so no line shows between
        // rows.
        GridLayoutDivider decoration = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .build();

        recyclerView.setAdapter(adapter = new MessageAdapter(list, new MessageAdapter.Callback() {
            @Override
            public void callback(MessageItem item) {
                // The numeric id becomes a string because the details fragment takes a String id;
                // for example, 42 becomes "42".
                MessageDetailsFragment detailsFragment = new MessageDetailsFragment("" + item.id);
                ((FloatActivity) mContext).goChildFragmentForWord(detailsFragment);
            }
        }));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(decoration);


        //下拉刷新样式
        refreshLayout.setRefreshHeader(new RennoNixClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new RennoNixClassicsFooter(mContext));
        //下拉刷新监听器
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        //上拉加载监听器
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // This is the same request as refresh, but with the flag false. Whatever comes
                // back still goes through message, which replaces the whole list.
                presenter.message(false);
            }
        });

    }


    private void refresh() {
        presenter.message(true);
    }

    private void initData() {
        presenter = new MessagePresenter();
        presenter.attachView(this);
        refresh();
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void enableNoMore(boolean isNoMore) {
        // The flag is inverted here: isNoMore true turns the load-more footer off, and false turns
        // it back on.
        refreshLayout.setEnableLoadMore(!isNoMore);
    }

    @Override
    public void showLoading() {
        // While the refresh header or load-more footer is already animating, the base loading
        // indicator is skipped, so two indicators never show at once.
        if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            super.showLoading();
        }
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
    public void message(List<MessageItem> listTemp) {
        // The whole list is replaced, so a load-more result adds rows only if listTemp also
        // carries the earlier ones. An empty listTemp empties the screen.
        list.clear();
        list.addAll(listTemp);

        adapter.notifyDataSetChanged();
        // Both animations are finished because this one callback answers both a refresh and a
        // load-more, and nothing here records which one ran.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
