/*
 * Shows the unexpired vouchers, status "1", in a pull-to-refresh list fed by MyVoucherPresenter.
 * Pull-down and pull-up both call myVoucher with this status, differing only in the boolean;
 * results return through myVoucherList, which refills the shared list and notifies the adapter,
 * and enableNoMore switches pull-up on or off. initFragment must build the views before initData
 * sends the first request, because the callbacks use refreshLayout and adapter. The presenter is
 * attached in initData and detached in onDestroy.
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

public class MyVoucherChild1Fragment extends BaseFirstFragment implements IViewContract.IMyVoucherView {
    private final String type = "1";
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled rather than
     * reassigned; assigning a new list would leave the adapter drawing the old one.
     */
    public List<MyVoucherItem> list = new ArrayList<>();
    private MyVoucherAdapter adapter;
    private MyVoucherPresenter presenter;
    private RennoNixSmartRefreshLayout refreshLayout;

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_my_voucher_child"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        initView();
        initListener();
        initData();
    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void firstLoadData() {

    }

    private void initView() {
        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_recyclerView"));
        //RecyclerView分割线
        GridLayoutDivider gridLayoutDivider = new GridLayoutDivider.Builder()
                .setOrientation(LinearLayout.VERTICAL)//设置排列方式
                .drawTopEdgeDivider(true).drawBottomEdgeDivider(true)//设置是否绘制边缘Divider
                .drawLREdgesDivider(true).setDividerColor(Color.TRANSPARENT).setSideDividerColor(Color.TRANSPARENT)//设置边缘Divider是否绘制，边缘Divider颜色
                .setDividerThickness(DisplayUtil.dp2px(mContext, 12)).setSideDividerThickness(DisplayUtil.dp2px(mContext, 14))//设置Divider的尺寸
                .build();
        // The divider built above uses transparent colours, so it only adds 12 dp of space between
        // and at the top and bottom of the cards and 14 dp at the sides.
        adapter = new MyVoucherAdapter(list, type);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(gridLayoutDivider);

        refreshLayout.setRefreshHeader(new RennoNixClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new RennoNixClassicsFooter(mContext));

        // Pull-down passes true and pull-up passes false to the same presenter call, always with
        // this fragment's status code.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.myVoucher(true, type);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.myVoucher(false, type);
            }
        });
    }

    private void initData() {
        presenter = new MyVoucherPresenter();
        presenter.attachView(this);
        refresh();
    }

    /**
     * Public so the owner can reload the list; it sends the same request as a pull-down.
     */
    public void refresh() {
        presenter.myVoucher(true, type);
    }

    private void initListener() {

    }

    @Override
    public void myVoucherList(List<MyVoucherItem> list) {
        // The layout's own state tells which request is answered: if the header is not refreshing
        // the result is treated as ending a load-more, which also covers the first load sent by
        // refresh().
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // Contents are replaced, not appended, so each response must carry the full list to
        // display.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void enableNoMore(boolean noMore) {
        // noMore true disables pull-up, so no further page requests are made until this is called
        // again with false.
        refreshLayout.setEnableLoadMore(!noMore);
    }

    @Override
    public void showLoading() {
        // The base loading indicator appears only when neither the header nor the footer is
        // already animating, so one request never shows two indicators.
        if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            super.showLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is still null if the fragment is destroyed before initFragment ran, hence the
        // check.
        if (null != presenter) {
            presenter.detachView();
        }
    }
}
