/*
 * Shows the gift centre page, a pull-to-refresh list of gifts loaded through a GiftPresenter and
 * drawn by GiftAdapter over the shared list field. initFragment wires the views first and only
 * then creates the presenter and asks for the first page, because the view callbacks giftList and
 * enableNoMore use the refresh layout and adapter. A claim tap from the adapter calls giftReceive.
 * On success the item is marked claimed, its row is redrawn and the activation code appears in a
 * copy dialog. The presenter is attached in initData and detached in onDestroy.
 */
package com.vellalor.sdk.ui.gift;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.ql.sdk.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftCenterFragment extends BaseFirstFragment implements IViewContract.IGiftView {

    private RennoNixSmartRefreshLayout refreshLayout;
    private GiftAdapter giftAdapter;
    /**
     * The very list object the adapter reads; this class only clears and refills it and never
     * reassigns it, so the adapter stays in sync.
     */
    public List<GiftItem> list = new ArrayList<>();
    private GiftPresenter presenter;

    @Override
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {
        
    }

    @Override
    public View getContentView() {
        // Inflated without a parent and kept in mContentView, from which initView finds its
        // children.
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout",
                "vellalor_layout_fragment_gift_center"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        initView();
        initListener();
        initData();
    }

    private void initView() {
        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id",
                "vellalor_recyclerView"));
        TextView myGiftView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id",
                "vellalor_my_gift"));
        myGiftView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening My Gifts needs mContext to be a FloatActivity; the cast throws
                // otherwise.
                MyGiftFragment myGiftFragment = new MyGiftFragment();
                ((FloatActivity) mContext).goChildFragmentForWord(myGiftFragment);
            }
        }));

        // Transparent dividers act only as spacing: 12dp between rows and at the top and bottom,
        // 14dp at the left and right edges.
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
        recyclerView.setAdapter(giftAdapter = new GiftAdapter(list, new GiftAdapter.Callback() {
            @Override
            public void callback(GiftItem item, int position) {
                // presenter is created in initData, after initView, but this callback runs only on
                // a tap, by then it has been set.
                presenter.giftReceive(String.valueOf(item.id), new OnInterfaceCalledData() {
                    @Override
                    public void onCall(boolean isSuccess, Object baseEntity) {
                        if (isSuccess) {
                            // Setting status to "2" makes the next bind show the claimed label and
                            // makes the adapter's click check block a second claim.
                            item.status = "2";
                            giftAdapter.notifyItemChanged(list.indexOf(item));
                            // On success the result object is the activation code as a String; a
                            // failed claim leaves the item and list unchanged and shows nothing
                            // here.
                            String code = (String) baseEntity;
                            CopyDialog copyDialog = new CopyDialog(mContext, "礼包领取成功", "礼包激活码：", code,
                                    "复制", new CopyDialog.Callback() {
                                @Override
                                public void confirm() {
                                    showToast("复制成功");
                                }
                            });
                            copyDialog.show();
                        }
                    }
                });
            }
        }));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(divider);

        //使用经典刷新头
        refreshLayout.setRefreshHeader(new RennoNixClassicsHeader(mContext));
        //使用经典加载
        refreshLayout.setRefreshFooter(new RennoNixClassicsFooter(mContext));
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Refresh and the first load call gift(true), load-more calls gift(false); both
                // end in giftList, which stops whichever animation is running.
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
    public void giftList(List<GiftItem> giftList) {
        // Stops whichever indicator is active; when neither a refresh nor a load-more is running,
        // as on the first load, finishLoadMore is called.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // The content is replaced in place, not appended, so what is shown is exactly the latest
        // giftList argument, also after a load-more; notifyDataSetChanged then rebinds every row.
        list.clear();
        list.addAll(giftList);
        giftAdapter.notifyDataSetChanged();
    }

    @Override
    public void enableNoMore(boolean noMore) {
        // true switches the load-more footer off and false switches it back on.
        refreshLayout.setEnableLoadMore(!noMore);
    }

    @Override
    public void showLoading() {
        // While the pull header or load-more footer already shows progress, the base class loading
        // indicator is skipped, so two indicators never show at once.
        if (refreshLayout.isRefreshing() || refreshLayout.isLoading()) {
        } else {
            super.showLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
