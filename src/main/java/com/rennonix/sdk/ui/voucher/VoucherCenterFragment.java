/*
 * Shows a pull-to-refresh, pageable list of vouchers and lets the user claim one or open their own
 * vouchers. initFragment wires the views first, then creates the presenter, which loads the first
 * page and reports back through voucherList and enableNoMore. Swipe-down and a successful claim
 * both call refresh, which asks for voucher(true), while swipe-up asks for voucher(false). The
 * list field is the backing data handed to the adapter, so each update changes it in place and
 * then notifies the adapter.
 */
package com.rennonix.sdk.ui.voucher;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.sdk.bean.voucher.VoucherItem;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.presenter2.voucher.VoucherPresenter;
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

public class VoucherCenterFragment extends BaseFirstFragment implements IViewContract.IVoucherView {
    private RennoNixSmartRefreshLayout refreshLayout;
    private VoucherPresenter presenter;
    /**
     * Passed to VoucherAdapter at construction, and voucherList refills this same instance rather
     * than assigning a new one.
     */
    public List<VoucherItem> list = new ArrayList<>();
    private VoucherAdapter adapter;

    @Override
    public void firstLoadData() {

    }

    @Override
    public View getContentView() {
        // Looks the layout up by resource name at runtime and inflates it with no parent, so the
        // XML root's layout params are not applied.
        return LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_voucher_center"), null);
    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void initFragment() {
        // initView must run before initData, because the first refresh leads to voucherList, which
        // uses refreshLayout and adapter from initView. The listeners set in initView use
        // presenter, which is assigned only in initData, but they run only on user gestures.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_recyclerView"));
        TextView myVoucher = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_my_voucher"));
        myVoucher.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the hosting context to be a FloatActivity, and any other host
                // throws ClassCastException on tap.
                MyVoucherFragment myVoucherFragment = new MyVoucherFragment();
                ((FloatActivity) mContext).goChildFragmentForWord(myVoucherFragment);
            }
        }));
        // Both divider colors are transparent, so the decoration only adds space: 12dp between
        // rows and 14dp at the sides, with the outer edges padded too.
        GridLayoutDivider divider = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)                           //RecyclerView布局方向
                .drawTopEdgeDivider(true)                                        //第一行的Item是否绘制顶分隔线
                .drawBottomEdgeDivider(true)                                     //最后一行的Item是否绘制底分隔线
                .drawLREdgesDivider(true)                                        //第一列、最后一列Item是否绘制左右分隔线
                .setDividerColor(Color.TRANSPARENT)                                       //内部水平分割线颜色
                .setSideDividerColor(Color.TRANSPARENT)                                    //内部垂直分隔线颜色
                .setDividerThickness(DisplayUtil.dp2px(mContext, 12))            //内部水平分割线宽度
                .setSideDividerThickness(DisplayUtil.dp2px(mContext, 14))        //内部垂直分割线宽度
                .build();
        // Tapping an item claims it through voucherReceive with the id as text. Only on success
        // does it show a toast and reload through refresh, so a failed claim leaves the list as it
        // is.
        adapter = new VoucherAdapter(list, new VoucherAdapter.Callback() {
            @Override
            public void callback(VoucherItem item) {
                presenter.voucherReceive(String.valueOf(item.id), new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean success) {
                        if (success) {
                            showToast("领取成功");
                            refresh();
                        }
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(divider);
        refreshLayout.setRefreshHeader(new RennoNixClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new RennoNixClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refresh) {
                // Load-more calls voucher(false), unlike refresh's voucher(true), and its results
                // still arrive in voucherList.
                presenter.voucher(false);
            }
        });
    }


    private void initData() {
        presenter = new VoucherPresenter();
        presenter.attachView(this);
        refresh();
    }

    private void refresh() {
        presenter.voucher(true);
    }

    @Override
    public void voucherList(List<VoucherItem> dataList) {
        // A running refresh is finished, and otherwise the load-more animation is finished.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // The list contents are replaced by dataList, then the whole adapter is redrawn.
        list.clear();
        list.addAll(dataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void enableNoMore(boolean enableLoadMore) {
        // The flag is inverted: true turns load-more off, and false turns it back on.
        refreshLayout.setEnableLoadMore(!enableLoadMore);
    }

    @Override
    public void showLoading() {
        // Skips the base loading indicator while the refresh header or load-more footer already
        // shows progress, so only one indicator appears.
        if (refreshLayout.isRefreshing() || refreshLayout.isLoading()) {
            return;
        }
        super.showLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    private void initListener() {
    }
}
