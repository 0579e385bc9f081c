/*
 * Shows a pull-to-refresh list of claimable gifts and lets the user claim one. initFragment wires
 * the views and the GiftAdapter over the shared list first, then creates the presenter and asks
 * for the first page with gift(true). Pull and load-more gestures call gift(true) and gift(false),
 * and the presenter answers through giftList and enableNoMore. Tapping a row calls giftReceive; on
 * success the row is marked "2", redrawn and its activation code is shown in a CopyDialog. The "my
 * gift" label opens MyGiftFragment through the host FloatActivity.
 */
package com.rennonix.sdk.ui.gift;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.sdk.bean.gift.GiftItem;
import com.rennonix.sdk.dialog.CopyDialog;
import com.rennonix.sdk.listener.OnInterfaceCalledData;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.presenter2.gift.GiftPresenter;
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

/**
 * Des 礼包大厅
 */
public class GiftCenterFragment extends BaseFirstFragment implements IViewContract.IGiftView {

    /**
     * The adapter holds this same instance, so giftList refills it in place instead of assigning a
     * new list.
     */
    public List<GiftItem> list = new ArrayList<>();

    private GiftPresenter presenter;
    private RennoNixSmartRefreshLayout refreshLayout;
    private GiftAdapter giftAdapter;

    @Override
    public View getContentView() {
        // The layout is looked up by name at runtime through MResource and inflated with no
        // parent.
        mContentView = LayoutInflater.from(getActivity())
                .inflate(MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_gift_center"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // Views must exist before initData, because presenter answers go straight to refreshLayout
        // and giftAdapter.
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

        TextView myGift = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_my_gift"));
        myGift.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Casts mContext to FloatActivity, so this fragment must be hosted by that
                // activity or the tap throws ClassCastException.
                MyGiftFragment myGiftFragment = new MyGiftFragment();
                ((FloatActivity) mContext).goChildFragmentForWord(myGiftFragment);
            }
        }));


        // 创建横竖滑动分割线实例
        GridLayoutDivider gridLayoutDivider = new GridLayoutDivider.Builder()
                .setOrientation(GridLayoutManager.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(mContext, 12))
                .setSideDividerThickness(DisplayUtil.dp2px(mContext, 14))
                .build();

        // Each row tap reaches this callback with its item, which starts a claim request for that
        // gift's id.
        recyclerView.setAdapter(giftAdapter = new GiftAdapter(list, new GiftAdapter.Callback() {
            @Override
            public void callback(GiftItem giftItem, int position) {
                /**
                 *领取礼包
                 */
                presenter.giftReceive(String.valueOf(giftItem.id), new OnInterfaceCalledData() {
                    @Override
                    public void onCall(boolean success, Object object) {
                        // A failed claim changes nothing here: the row keeps its status and no
                        // dialog opens.
                        if (success) {
                            // The gift tapped is marked, wherever a list reload before this
                            // callback has moved it (a reload that dropped it redraws nothing).
                            giftItem.status = "2";
                            giftAdapter.notifyItemChanged(list.indexOf(giftItem));
                            // The presenter must pass the activation code as a String on success,
                            // or this cast throws.
                            String activationCode = (String) object;
                            new CopyDialog(mContext, "礼包领取成功", "礼包激活码：", activationCode, "复制", new CopyDialog.Callback() {
                                @Override
                                public void confirm() {
                                    showToast("复制成功");
                                }
                            }).show();
                        }
                    }
                });
            }
        }));
        // The list is a single vertical column; the divider only adds transparent gaps of 12 dp
        // between rows and 14 dp at the sides.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(gridLayoutDivider);
        refreshLayout.setRefreshHeader(new RennoNixClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new RennoNixClassicsFooter(mContext));
        // A pull reloads from the first page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        // Reaching the end asks for the next page with gift(false).
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.gift(false);
            }
        });
    }

    private void refresh() {
        presenter.gift(true);
    }

    private void initListener() {

    }

    private void initData() {
        presenter = new GiftPresenter();
        presenter.attachView(this);
        presenter.gift(true);
    }

    @Override
    public void giftList(List<GiftItem> list) {
        // Only one indicator is stopped: the refresh header if a pull is running, otherwise the
        // load-more footer, which is also the branch taken for the first load from initData.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // The presenter's list replaces every row, so earlier pages survive a load-more only if
        // the list passed in already holds them.
        this.list.clear();
        this.list.addAll(list);
        giftAdapter.notifyDataSetChanged();
    }

    @Override
    public void enableNoMore(boolean enable) {
        // enable true means no more pages, so load-more is turned off; false turns it back on.
        refreshLayout.setEnableLoadMore(!enable);
    }

    @Override
    public void showLoading() {
        // The base loading indicator is skipped while the header or footer animation is already
        // showing progress.
        if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            super.showLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching after destruction keeps late presenter answers from reaching this fragment's
        // views.
        presenter.detachView();
    }

}
