/*
 * Shows the type "1" gift list in a pull-to-refresh list. initFragment builds the views and then
 * creates a MyGiftPresenter, attaches this fragment as its view and requests the first page.
 * Pull-down and load-more gestures call the same presenter method with true or false. The
 * presenter answers through myGiftList and enableNoMore, which update the shared list, the adapter
 * and the refresh layout. The presenter is detached in onDestroy.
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

public class MyGiftChild1Fragment extends BaseFirstFragment implements IViewContract.IMyGiftView {
    private MyGiftPresenter presenter;
    private RennoNixSmartRefreshLayout refreshLayout;
    /**
     * Sent with every presenter request and given to the adapter. MyGiftChild2Fragment differs
     * from this class only in this value and in its side spacing.
     */
    private final String type = "1";
    private MyGiftAdapter giftAdapter;
    /**
     * Backing list for the adapter. This class refills it in place in myGiftList and never
     * reassigns it.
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
        // initView must run before initData, because the first request's answer goes to
        // myGiftList, which uses refreshLayout and giftAdapter set up in initView.
        initView();
        initListener();
        initData();
    }

    private void initView() {

        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_recyclerView"));

        // Both divider colours are transparent, so the decoration only adds space: 12 dp thickness
        // and 14 dp side thickness, converted to pixels, with the top, bottom and left/right edge
        // dividers switched on.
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
        // The adapter is given the same list object that myGiftList later clears and refills.
        recyclerView.setAdapter(giftAdapter = new MyGiftAdapter(list, type));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(divider);
        refreshLayout.setRefreshHeader(new RennoNixClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new RennoNixClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // true marks a pull-to-refresh, as on the first load, while the load-more listener
                // below passes false. The presenter is only created in initData, but these
                // listeners fire only on user gestures.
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
     * Both finish calls are made whatever started the request, since the callback does not say
     * which one did. The list is replaced, not appended to, so after any request the adapter shows
     * exactly the latest giftList.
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
     * Inverted: enableNoMore(true) turns load-more off, and false turns it back on.
     */
    @Override
    public void enableNoMore(boolean enableNoMore) {
        refreshLayout.setEnableLoadMore(!enableNoMore);
    }


    /**
     * The base loading indicator is skipped while the header or footer already shows progress, so
     * a gesture-started request shows one spinner only.
     */
    @Override
    public void showLoading() {
        if (refreshLayout.isRefreshing() || refreshLayout.isLoading()) return;
        super.showLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
