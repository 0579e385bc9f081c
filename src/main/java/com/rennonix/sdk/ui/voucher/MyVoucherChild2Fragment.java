/*
 * Shows the used vouchers, status "2", in the same pull-to-refresh list layout as the unexpired
 * tab, with its own MyVoucherPresenter. Both gestures call myVoucher with this status, true for
 * pull-down and false for pull-up; myVoucherList answers by refilling the list shared with the
 * adapter and notifying it, and enableNoMore turns pull-up on or off. The views must exist before
 * initData sends the first request, since the callbacks read refreshLayout and adapter. attachView
 * in initData is paired with detachView in onDestroy.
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

public class MyVoucherChild2Fragment extends BaseFirstFragment implements IViewContract.IMyVoucherView {
    private final String type = "2";
    /**
     * Shared by reference with MyVoucherAdapter; refill it in place, because a newly assigned list
     * would never reach the adapter.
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
        // The transparent divider above only spaces the cards, 12 dp between rows and at the top
        // and bottom edges and 14 dp at the sides.
        adapter = new MyVoucherAdapter(list, type);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(gridLayoutDivider);

        refreshLayout.setRefreshHeader(new RennoNixClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new RennoNixClassicsFooter(mContext));

        // The boolean alone separates a pull-down, true, from a pull-up, false; the status code
        // never changes.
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
     * Callable from outside to reload this tab; the request matches a pull-down.
     */
    public void refresh() {
        presenter.myVoucher(true, type);
    }

    private void initListener() {

    }

    @Override
    public void myVoucherList(List<MyVoucherItem> list) {
        // When the header is not refreshing, the response is taken as ending a load-more, which
        // includes the first load started by refresh().
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // The whole visible list is swapped for the response, so an empty response leaves an empty
        // list.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void enableNoMore(boolean noMore) {
        // Pull-up stays disabled while noMore is true, and is enabled again only by a later call
        // with false.
        refreshLayout.setEnableLoadMore(!noMore);
    }

    @Override
    public void showLoading() {
        // Skips the base indicator while the header or footer animation is already showing
        // progress for the same request.
        if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            super.showLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because presenter is created only in initData and may not exist if initFragment
        // never ran.
        if (null != presenter) {
            presenter.detachView();
        }
    }
}
