/*
 * Shows the type "2" gift list in a pull-to-refresh list. It has the same flow as
 * MyGiftChild1Fragment. initFragment sets up the views, creates and attaches a MyGiftPresenter and
 * asks for the first page. Refresh and load-more gestures repeat the request with true or false.
 * The results arrive in myGiftList and enableNoMore. onDestroy detaches the presenter.
 */
package com.vellalor.sdk.ui.gift;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.sdk.bean.gift.MyGiftItem;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.presenter2.gift.MyGiftPresenter;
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

public class MyGiftChild2Fragment extends BaseFirstFragment implements IViewContract.IMyGiftView {
    private MyGiftPresenter presenter;
    private RennoNixSmartRefreshLayout refreshLayout;
    /**
     * Sent with each presenter request and passed to the adapter. This value and the 10 dp side
     * spacing are the only differences from MyGiftChild1Fragment.
     */
    private final String type = "2";
    private MyGiftAdapter giftAdapter;
    /**
     * The adapter's data. myGiftList clears and refills this same object rather than assigning a
     * new one.
     */
    public List<MyGiftItem> list = new ArrayList<>();

    @Override
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "vellalor_layout_fragment_my_gift_child"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // The order matters: initData's first request can answer through myGiftList, which needs
        // refreshLayout and giftAdapter from initView.
        initView();
        initListener();
        initData();
    }

    private void initView() {

        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_recyclerView"));
        // Transparent colours turn the dividers into pure spacing: 12 dp thickness and 10 dp side
        // thickness, with all edge dividers drawn.
        GridLayoutDivider divider = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(mContext, 12))
                .setSideDividerThickness(DisplayUtil.dp2px(mContext, 10))
                .build();
        recyclerView.setAdapter(giftAdapter = new MyGiftAdapter(list, type));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(divider);
        refreshLayout.setRefreshHeader(new RennoNixClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new RennoNixClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh passes true, like the initial load in initData, and load-more
                // passes false. Both use presenter, which exists once initData has run.
                presenter.myGift(true, type);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.myGift(false, type);
            }
        });
    }

    private void initListener() {
    }

    private void initData() {
        presenter = new MyGiftPresenter();
        presenter.attachView(this);
        presenter.myGift(true, type);
    }

    /**
     * The footer and header are both finished because this callback cannot tell refresh from
     * load-more. The list is replaced wholesale, so the adapter shows only the most recent
     * giftList.
     */
    @Override
    public void myGiftList(List<MyGiftItem> giftList) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        list.clear();
        list.addAll(giftList);
        giftAdapter.notifyDataSetChanged();
    }

    /**
     * The flag means "no more data", so true disables load-more.
     */
    @Override
    public void enableNoMore(boolean enableNoMore) {
        refreshLayout.setEnableLoadMore(!enableNoMore);
    }


    /**
     * The base loading view is not shown on top of a refresh or load-more animation already in
     * progress.
     */
    @Override
    public void showLoading() {
        if (refreshLayout.isRefreshing() || refreshLayout.isLoading()) return;
        super.showLoading();
    }

    /**
     * super runs first, then the presenter is detached.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
