/*
 * Shows the vouchers of type "3" in a pull-to-refresh list. initFragment first builds the views
 * and the adapter, then creates the presenter and asks it for the first page. Pull-down and
 * load-more both call presenter.myVoucher with the same type and differ only in the boolean flag.
 * Results come back through myVoucherList, which closes whichever indicator is running and swaps
 * the shared list's contents. enableNoMore and showLoading let the presenter switch off load-more
 * and avoid stacking a second spinner on the refresh layout's own.
 */
package com.rennonix.sdk.ui.voucher;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.sdk.bean.voucher.MyVoucherItem;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.presenter2.voucher.MyVoucherPresenter;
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

public class MyVoucherChild3Fragment extends BaseFirstFragment implements IViewContract.IMyVoucherView {

    /**
     * Passed both to the adapter and to every presenter request, so the rows and the data stay in
     * the same category.
     */
    private final String type = "3";

    private RennoNixSmartRefreshLayout refreshLayout;

    private MyVoucherPresenter presenter;
    private MyVoucherAdapter adapter;


    /**
     * The adapter is given this same list object, so it must be changed in place (clear and
     * addAll) and never reassigned, or the adapter would keep drawing the old list.
     */
    public List<MyVoucherItem> list = new ArrayList<>();

    @Override
    public View getContentView() {
        // Stored in mContentView, which initView reads to find the refresh layout and the
        // RecyclerView.
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_my_voucher_child"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {

        // Order matters: initView creates refreshLayout and the adapter, and initData starts the
        // first request whose result handler uses both.
        initView();
        initListener();
        initData();

    }

    private void initView() {
        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_recyclerView"));

        // The divider is transparent, so it only adds 12dp spacing between items and 14dp at the
        // sides.
        GridLayoutDivider gridLayoutDivider = new GridLayoutDivider.Builder()
                .setOrientation(LinearLayout.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(mContext, 12))
                .setSideDividerThickness(DisplayUtil.dp2px(mContext, 14))
                .build();
        // The adapter field is assigned inline so myVoucherList can notify it later.
        recyclerView.setAdapter(adapter = new MyVoucherAdapter(list, type));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(gridLayoutDivider);

        refreshLayout.setRefreshHeader(new RennoNixClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new RennoNixClassicsFooter(mContext));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The true flag marks a pull-down refresh; load-more below sends false with the
                // same type.
                presenter.myVoucher(true, type);
            }
        });
        // 加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 获取状态为3的列表资料
                presenter.myVoucher(false, type);
            }
        });

    }

    private void initListener() {

    }

    private void initData() {
        // The listeners registered in initView read this field only when they fire, so creating
        // the presenter after them is fine.
        presenter = new MyVoucherPresenter();
        presenter.attachView(this);
        refresh();
    }

    /**
     * Must only run after initFragment, because the presenter is created in initData.
     */
    public void refresh() {
        presenter.myVoucher(true, type);
    }

    @Override
    public void myVoucherList(List<MyVoucherItem> list) {
        // The first request made by refresh() runs with neither indicator active, so it reaches
        // the finishLoadMore branch.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // The list is emptied and refilled with whatever the presenter passes, on refresh and on
        // load-more alike.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void enableNoMore(boolean notDataLeft) {
        // A true argument disables pulling up for more.
        refreshLayout.setEnableLoadMore(!notDataLeft);
    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void showLoading() {
        // The base loading view is shown only when neither the header nor the footer is already
        // animating.
        if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            super.showLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter exists only if initData ran, so the fragment can be destroyed before that
        // without a crash.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
