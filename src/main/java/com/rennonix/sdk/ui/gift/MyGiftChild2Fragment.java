/*
 * Lists the user's gifts of category "2" with pull-to-refresh and load-more; MyGiftFragment uses
 * it as its second tab. initFragment sets up the views and a MyGiftAdapter over the shared list,
 * then creates the presenter and requests the first page. Each request carries the same type, and
 * answers arrive in myGiftList, which ends both indicators and replaces the rows, and in
 * enableNoMore, which switches load-more.
 */
package com.rennonix.sdk.ui.gift;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.yy.sdk.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class MyGiftChild2Fragment extends BaseFirstFragment implements IViewContract.IMyGiftView {

    private MyGiftPresenter presenter;
    private RennoNixSmartRefreshLayout refreshLayout;

    /**
     * Shared with the adapter, so it is cleared and refilled instead of reassigned.
     */
    public List<MyGiftItem> list = new ArrayList<>();
    /**
     * Passed to the adapter and to every list request, so the list and its query stay on the same
     * category.
     */
    private final String type = "2";
    private MyGiftAdapter giftAdapter;

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity())
                .inflate(MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_my_gift_child"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // Order matters: the views and adapter have to exist before initData sends the first
        // request.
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


        // 创建横竖滑动分割线实例
        GridLayoutDivider gridLayoutDivider = new GridLayoutDivider.Builder()
                .setOrientation(GridLayoutManager.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(mContext, 12))
                .setSideDividerThickness(DisplayUtil.dp2px(mContext, 10))
                .build();

        // Type "2" is not "1", so the adapter disables each copy button and uses the gray border.
        recyclerView.setAdapter(giftAdapter = new MyGiftAdapter(list, type));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Transparent dividers leave 12 dp between rows and 10 dp at the sides, narrower than the
        // other tab's 14 dp.
        recyclerView.addItemDecoration(gridLayoutDivider);
        refreshLayout.setRefreshHeader(new RennoNixClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new RennoNixClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads this category from its first page.
                presenter.myGift(true, type);

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more requests the following page with the same type.
                presenter.myGift(false, type);

            }
        });
    }

    private void initListener() {

    }

    private void initData() {
        presenter = new MyGiftPresenter();
        presenter.attachView(this);
        // The first request is sent only after attachView, so its answer has a view to come back
        // to.
        presenter.myGift(true, type);
    }

    @Override
    public void myGiftList(List<MyGiftItem> list) {
        // finishRefresh and finishLoadMore are both called whichever gesture started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        this.list.clear();
        // Rows become exactly what the presenter passed, so pages are kept only if that list
        // already holds them.
        this.list.addAll(list);
        giftAdapter.notifyDataSetChanged();

    }

    @Override
    public void enableNoMore(boolean enable) {
        // A true flag means the last page was reached, so load-more is switched off.
        refreshLayout.setEnableLoadMore(!enable);
    }

    @Override
    public void showLoading() {
        // Suppresses the base loader while the header or footer already shows progress.
        if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            super.showLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detached after destruction so later presenter answers do not touch this fragment's
        // views.
        presenter.detachView();
    }
}
