/*
 * Shows a pull-to-refresh, load-more list of activities and opens a detail page for a tapped one.
 * initFragment builds the views, then creates the presenter and requests the first page. The
 * presenter answers through activityList and enableNoMore, which end whichever pull indicator is
 * running and swap the adapter's rows. The list field is the same instance handed to the adapter,
 * so it is only ever cleared and refilled, never reassigned.
 */
package com.rennonix.sdk.ui.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.sdk.bean.activity.ActivityItem;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.presenter2.activity.ActivityPresenter;
import com.rennonix.sdk.ui.FloatActivity;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.weiget.scwang.refresh.footer.RennoNixClassicsFooter;
import com.rennonix.sdk.weiget.scwang.refresh.header.RennoNixClassicsHeader;
import com.rennonix.sdk.weiget.scwang.refresh.layout.RennoNixSmartRefreshLayout;
import com.rennonix.sdk.weiget.scwang.refresh.layout.api.RefreshLayout;
import com.rennonix.sdk.weiget.scwang.refresh.layout.listener.OnLoadMoreListener;
import com.rennonix.sdk.weiget.scwang.refresh.layout.listener.OnRefreshListener;
import com.rennonix.sdk.widget.recyclerview.itemDecoration.decorations.GridLayoutDivider;
import com.yy.sdk.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityCenterFragment extends BaseFirstFragment implements IViewContract.IActivityView {

    /**
     * Shared with the adapter; replacing this reference instead of mutating it would leave the
     * adapter drawing a stale list.
     */
    public List<ActivityItem> list = new ArrayList<>();
    private ActivityPresenter presenter;
    private ActivityAdapter adapter;
    private RennoNixSmartRefreshLayout refreshLayout;

    @Override
    public View getContentView() {
        return LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_activity_center"), null);
    }

    @Override
    public void initFragment() {
        initView();
        initListener();
        initData();
    }

    private void initView() {
        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_recyclerView"));
        // Rows get a zero-thickness divider between them and transparent 14dp side dividers, with
        // top, bottom and side edges enabled.
        GridLayoutDivider decor = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(mContext, 0))
                .setSideDividerThickness(DisplayUtil.dp2px(mContext, 14))
                .build();
        adapter = new ActivityAdapter(list, new ActivityAdapter.Callback() {
            @Override
            public void callback(ActivityItem item) {
                // The host context must be a FloatActivity, or this cast throws when a row is
                // tapped.
                ActivityDetailsFragment activityDetailsFragment = new ActivityDetailsFragment(item.id, item.title);
                ((FloatActivity) mContext).goChildFragmentForWord(activityDetailsFragment);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(decor);

        refreshLayout.setRefreshHeader(new RennoNixClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new RennoNixClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        // Relies on initData having created the presenter; initFragment runs initData right after
        // initView, before any gesture can fire this.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.activity(false);
            }
        });
    }

    private void initListener() {
    }

    private void initData() {
        presenter = new ActivityPresenter();
        presenter.attachView(this);
        refresh();
    }

    private void refresh() {
        // true asks for the first page; the load-more listener passes false.
        presenter.activity(true);
    }

    @Override
    public void activityList(List<ActivityItem> list) {
        // Which indicator is running tells whether this answers a pull-to-refresh or a load-more,
        // so only that one is finished.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // For a refresh and a load-more alike the shown rows become exactly the delivered list;
        // nothing is appended here.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void enableNoMore(boolean enable) {
        // true means no further pages, so load-more is turned off; false turns it back on.
        refreshLayout.setEnableLoadMore(!enable);
    }

    @Override
    public void showLoading() {
        // The base loading view appears only when neither the pull header nor the footer is
        // already showing progress.
        if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            super.showLoading();
        }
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
        // Pairs with the attachView call in initData.
        presenter.detachView();
    }
}
