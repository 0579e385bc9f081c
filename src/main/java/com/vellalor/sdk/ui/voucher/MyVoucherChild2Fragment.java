/*
 * Shows the "2"-type voucher list, which the adapter labels with use times, inside a
 * pull-to-refresh layout backed by MyVoucherPresenter. initFragment sets up the views and adapter,
 * then attaches the presenter and requests the first page. Pull-down asks for a fresh load and
 * pull-up asks for the next page. myVoucherList ends the active gesture and swaps the contents of
 * the shared list, and enableNoMore toggles pull-up loading.
 */
package com.vellalor.sdk.ui.voucher;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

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
import com.ql.sdk.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 不可用代金券
 */
public class MyVoucherChild2Fragment extends BaseFirstFragment implements IViewContract.IMyVoucherView {

    /**
     * This value makes the adapter show useTime with "使用" on each card, and it is sent with each
     * presenter request.
     */
    private final String type = "2";
    private RennoNixSmartRefreshLayout refreshLayout;
    /**
     * The adapter holds this exact list, so updates must change its contents rather than replace
     * the field.
     */
    public List<MyVoucherItem> list = new ArrayList<>();
    private MyVoucherPresenter presenter;
    private MyVoucherAdapter adapter;

    @Override
    public void firstLoadData() {

    }

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "vellalor_layout_fragment_my_voucher_child"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // initView runs first because initData triggers a request whose reply uses refreshLayout
        // and adapter.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_recyclerView"));

        GridLayoutDivider divider = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(mContext, 12))
                .setSideDividerThickness(DisplayUtil.dp2px(mContext, 14))
                .build();

        recyclerView.setAdapter(adapter = new MyVoucherAdapter(list, type));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(divider);

        refreshLayout.setRefreshHeader(new RennoNixClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new RennoNixClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // true requests a fresh first page; the pull-up listener passes false for the next
                // page.
                presenter.myVoucher(true, type);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.myVoucher(false, type);
            }
        });
    }

    private void initListener() {

    }

    private void initData() {
        presenter = new MyVoucherPresenter();
        presenter.attachView(this);
        refresh();
    }

    public void refresh() {
        presenter.myVoucher(true, type);
    }

    @Override
    public void myVoucherList(List<MyVoucherItem> listTemp) {
        // If refreshing is not in progress, the reply is treated as ending a load-more.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // The contents are replaced, not appended, even after a load-more, so listTemp has to
        // carry the full set of rows.
        this.list.clear();
        this.list.addAll(listTemp);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void enableNoMore(boolean enable) {
        // Passing true means nothing more to load, which disables the pull-up footer.
        refreshLayout.setEnableLoadMore(!enable);
    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void showLoading() {
        // The base loading display is skipped while a pull gesture already shows progress.
        if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            super.showLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initData has created the presenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }

}
