/*
 * Lists FAQ issues with pull-to-refresh and load-more, using ServiceAdapter for the expandable
 * rows. initFragment builds the views and adapter, then attaches a ServicePresenter and asks for
 * the first load. Each result arrives in service, which replaces the shared list in place and
 * notifies the adapter. The presenter switches load-more on or off through enableNoMore and may
 * request the base loading indicator through showLoading.
 */
package com.vellalor.sdk.ui.my.service;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.sdk.bean.my.IssueItem;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.presenter2.my.ServicePresenter;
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
import com.ql.sdk.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragment extends BaseFirstFragment implements IViewContract.IServiceView {

    private RennoNixSmartRefreshLayout refreshLayout;
    private ServiceAdapter adapter;
    private ServicePresenter presenter;
    /**
     * This is the same instance the adapter holds; it is cleared and refilled, never reassigned.
     */
    public List<IssueItem> list = new ArrayList<>();

    @Override
    public View getContentView() {
        mContentView= LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(),"layout", "vellalor_layout_fragment_service"),null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // initView runs first because the request started in initData delivers into the adapter
        // and refresh layout that initView sets up.
        initView();
        initData();
    }

    private void initView() {
        ImageView backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_service_back"));
        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            // Requires the host context to be a FloatActivity. Unlike the message list, no
            // broadcast is sent on back.
            @Override
            public void onClick(View view) {
                ((FloatActivity) mContext).goChildFragmentBack();
            }
        }));
        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","vellalor_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_recyclerView"));
        // The dividers, including the outer edges, are transparent and their thickness is
        // requested as 0 dp, so no visible line separates the rows.
        GridLayoutDivider decoration = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(mContext,0))
                .build();

        adapter = new ServiceAdapter(list);
        LinearLayoutManager
                linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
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
                // This is the same request as refresh, but with the flag false. The result still
                // passes through service, which replaces the whole list.
                presenter.service(false);
            }
        });
    }

    private void refresh() {
        presenter.service(true);
    }

    private void initData() {
        presenter = new ServicePresenter();
        presenter.attachView(this);
        refresh();
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void showLoading() {
        // Skips the base indicator while the refresh header or load-more footer already shows
        // progress.
        if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            super.showLoading();
        }
    }

    @Override
    public void enableNoMore(boolean isNoMore) {
        // isNoMore true disables the load-more footer; false enables it again.
        refreshLayout.setEnableLoadMore(!isNoMore);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is created only in initData, so it can still be null if the fragment is
        // destroyed before initFragment has run.
        if (presenter != null)
            presenter.detachView();
    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void service(List<IssueItem> listTemp) {
        // The adapter's expanded ids survive this replacement, so rows whose ids return stay open.
        // An empty listTemp empties the page.
        list.clear();
        list.addAll(listTemp);

        adapter.notifyDataSetChanged();
        // One callback answers both refresh and load-more, so both animations are ended.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
