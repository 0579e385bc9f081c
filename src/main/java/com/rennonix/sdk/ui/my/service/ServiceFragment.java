/*
 * Shows the FAQ list screen: it sets up a pull-to-refresh list backed by ServiceAdapter, asks
 * ServicePresenter for items, and gets them back through service(). initFragment wires the views
 * first and then creates the presenter, because the answer to the first request writes to the
 * adapter and the refresh layout. The list field is shared by reference with the adapter, so it is
 * refilled in place rather than replaced.
 */
package com.rennonix.sdk.ui.my.service;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.yy.sdk.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragment extends BaseFirstFragment implements IViewContract.IServiceView {

    private ServicePresenter presenter;
    private RennoNixSmartRefreshLayout refreshLayout;
    private ServiceAdapter adapter;
    /**
     * Handed to ServiceAdapter as its backing list, so assigning a new list to this field would
     * leave the adapter showing the old instance.
     */
    public List<IssueItem> list = new ArrayList<>();


    @Override
    public View getContentView() {
        // Inflated with no parent, so the layout params on the XML root are not applied.
        mContentView = LayoutInflater.from(getActivity()).inflate(
                MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_service"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // initView must run before initData, because initData sends the first request and its
        // result in service() uses adapter and refreshLayout.
        initView();
        initData();
    }


    private void initView() {
        ((ImageView) mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_service_back")))
                .setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((FloatActivity) mContext).goChildFragmentBack();
                    }
                }));
        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_recyclerView"));

        // A fully transparent divider of zero thickness, edges included, so rows get no visible
        // separator.
        GridLayoutDivider divider = new GridLayoutDivider.Builder()
                .setOrientation(LinearLayout.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(mContext, 0))
                .build();

        adapter = new ServiceAdapter(list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);//设置布局管理器
        recyclerView.addItemDecoration(divider);

        refreshLayout.setRefreshHeader(new RennoNixClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new RennoNixClassicsFooter(mContext));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more passes false. presenter is only created in initData, but this runs on
                // a user drag, after initFragment has finished both steps.
                presenter.service(false);
            }
        });
    }

    private void refresh() {
        // The first load and pull-to-refresh both pass true to the presenter.
        presenter.service(true);
    }

    private void initData() {
        presenter = new ServicePresenter();
        presenter.attachView(this);
        refresh();
    }

    @Override
    public void showLoading() {
        // While the pull header or load footer already shows progress, the base loading indicator
        // is skipped so that two indicators don't appear at once.
        if (refreshLayout.isRefreshing() || refreshLayout.isLoading()) {
            return;
        } else {
            super.showLoading();
        }
    }

    @Override
    public void enableNoMore(boolean isEnable) {
        // The flag is inverted: true means there are no more pages, so load-more is turned off,
        // and false turns it back on.
        refreshLayout.setEnableLoadMore(!isEnable);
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
        // presenter is only set in initFragment, so it can still be null if the fragment is
        // destroyed before that runs.
        if (presenter != null)
            presenter.detachView();
    }

    @Override
    public void service(List<IssueItem> list) {
        // Each response replaces the whole list, whether it came from refresh or load-more, and
        // the adapter is then told that everything changed.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
        // Both finish calls run because the response may answer either a refresh or a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
