/*
 * Shows one tab of the user's vouchers in a pull-to-refresh RecyclerView, sending type "3" with
 * every request. initFragment builds the views first, then creates the presenter and makes the
 * first request. Pull-down calls presenter.myVoucher with true and pull-up calls it with false;
 * the presenter answers through myVoucherList and enableNoMore. The list field is also the
 * adapter's backing data, so it is changed in place. The presenter is attached in initData and
 * detached in onDestroy.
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

public class MyVoucherChild3Fragment extends BaseFirstFragment implements IViewContract.IMyVoucherView{
    /**
     * Passed both to the adapter and as the second argument of every myVoucher call;
     * MyVoucherFragment puts this fragment under its third tab, titled as expired.
     */
    private final String type="3";
    private MyVoucherAdapter adapter;
    /**
     * The same instance is handed to the adapter in initView, so it must be cleared and refilled
     * rather than reassigned, or the adapter would keep drawing the old list.
     */
    public List<MyVoucherItem> list=new ArrayList<>();
    private MyVoucherPresenter presenter;
    private RennoNixSmartRefreshLayout refreshLayout;
    @Override
    public void closePageFragment() {

    }

    @Override
    public View getContentView() {
        // Passing null as parent means the root view's layout params from the XML are not applied
        // until the host attaches it.
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "vellalor_layout_fragment_my_voucher_child"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // Order matters: initView creates refreshLayout and adapter, which myVoucherList and
        // showLoading use, before initData triggers the first request.
        initView();
        initListener();
        initData();
    }

    @Override
    public void firstLoadData() {

    }

    private void initView() {
        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_recyclerView"));
        // Both colors are transparent, so the decoration only adds spacing: 12dp between rows and
        // at the top and bottom, 14dp at the left and right edges.
        GridLayoutDivider gridLayoutDivider = new GridLayoutDivider.Builder()
                .setOrientation(LinearLayoutManager.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(mContext,12))
                .setSideDividerThickness(DisplayUtil.dp2px(mContext,14))
                .build();
        recyclerView.setAdapter(adapter = new MyVoucherAdapter(list,type));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(gridLayoutDivider);
        refreshLayout.setRefreshHeader(new RennoNixClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new RennoNixClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The listeners read the presenter field, which is set only in initData, so they
                // depend on initFragment having completed before any gesture.
                presenter.myVoucher(true,type);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                presenter.myVoucher(false,type);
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

    /**
     * Same request as a pull-down, with the refresh flag true.
     */
    public void refresh(){
        presenter.myVoucher(true,type);
    }

    @Override
    public void myVoucherList(List<MyVoucherItem> list) {
        // Ends whichever animation is active: the refresh header if a pull-down is in progress,
        // otherwise the load-more footer.
        if (refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh();
        }else {
            refreshLayout.finishLoadMore();
        }
        // Contents are replaced wholesale, so after a load-more the rows are exactly what the
        // presenter passed, not earlier rows plus new ones.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void enableNoMore(boolean noMore) {
        // noMore true disables pull-up loading; false turns it back on.
        refreshLayout.setEnableLoadMore(!noMore);
    }

    @Override
    public void showLoading() {
        // Skips the base loading indicator while the header or footer is already animating, so a
        // pull gesture does not show two indicators at once.
        if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            super.showLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is still null if the fragment is destroyed before initFragment has run.
        if (presenter!=null){
            presenter.detachView();
        }
    }
}
