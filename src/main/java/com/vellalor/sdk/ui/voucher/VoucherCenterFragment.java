/*
 * Shows a pull-to-refresh list of vouchers the user can claim, with a link to a separate
 * my-voucher page. initFragment builds the views first, then creates the presenter and requests
 * the first page. The presenter answers through voucherList, enableNoMore and showLoading. The
 * list field is the same instance the adapter reads, so results are copied into it in place.
 * Claiming a voucher goes through the presenter and, on success, reloads from the first page.
 */
package com.vellalor.sdk.ui.voucher;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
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
import com.ql.sdk.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class VoucherCenterFragment extends BaseFirstFragment implements IViewContract.IVoucherView {

	private VoucherAdapter adapter;
	private VoucherPresenter presenter;
	private RennoNixSmartRefreshLayout refreshLayout;
	/**
	 * Shared with the adapter by reference, so it is only cleared and refilled, never reassigned;
	 * a new list object here would leave the adapter showing the old one.
	 */
	public List<VoucherItem> list = new ArrayList<>();

	@Override
	public void firstLoadData() {

	}

	@Override
	public View getContentView() {
		return LayoutInflater.from(getActivity()).inflate(
				MResource.getIdByName(getActivity(), "layout",
						"vellalor_layout_fragment_voucher_center"), null);
	}

	@Override
	public void initFragment() {
		// Views come first; their listeners call presenter, which initData creates right after,
		// and those listeners only run on later taps, pulls or replies.
		initView();
		initListener();
		initData();
	}

	private void initView() {
		refreshLayout = mContentView.findViewById(MResource.getIdByName(
				mContentView.getContext(), "id", "vellalor_refresh_layout"));
		RecyclerView recyclerView = mContentView.findViewById(MResource
				.getIdByName(mContentView.getContext(), "id",
						"vellalor_recyclerView"));
		TextView myVoucher = mContentView.findViewById(MResource.getIdByName(
				mContentView.getContext(), "id", "vellalor_my_voucher"));
		myVoucher.setOnClickListener(OnClick
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyVoucherFragment fragment = new MyVoucherFragment();
						((FloatActivity) mContext).goChildFragmentForWord(fragment);
					}
				}));

		// The dividers are transparent, so they act only as spacing: 12dp between rows and above
		// and below the list, and 14dp on the left and right edges.
		GridLayoutDivider decoration = new GridLayoutDivider.Builder()
				.setOrientation(OrientationHelper.VERTICAL)
				.drawTopEdgeDivider(true).drawBottomEdgeDivider(true)
				.drawLREdgesDivider(true).setDividerColor(Color.TRANSPARENT)
				.setSideDividerColor(Color.TRANSPARENT)
				.setDividerThickness(DisplayUtil.dp2px(mContext, 12))
				.setSideDividerThickness(DisplayUtil.dp2px(mContext, 14))
				.build();
		recyclerView.setAdapter(adapter = new VoucherAdapter(list,
				new VoucherAdapter.Callback() {
					@Override
					public void callback(VoucherItem item) {
						presenter.voucherReceive(String.valueOf(item.id),
								new OnInterfaceCalled() {
									@Override
									public void onCall(boolean isSuccess) {
										if (isSuccess) {
											showToast("领取成功");
											// The toast and reload happen only on success; a
											// failed claim leaves the list as it is.
											refresh();
										}
									}
								});
					}
				}));
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		recyclerView.addItemDecoration(decoration);

		refreshLayout.setRefreshHeader(new RennoNixClassicsHeader(mContext));
		refreshLayout.setRefreshFooter(new RennoNixClassicsFooter(mContext));
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				refresh();
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				presenter.voucher(false);
			}
		});
	}

	@Override
	public void closePageFragment() {

	}

	private void initListener() {

	}

	private void initData() {
		presenter = new VoucherPresenter();
		presenter.attachView(this);
		refresh();
	}

	private void refresh() {
		// Shared by the first load, pull-to-refresh and a successful claim; load-more calls
		// voucher(false) instead.
		presenter.voucher(true);
	}

	@Override
	public void voucherList(List<VoucherItem> listTemp) {
		// Whichever indicator is running is stopped. When neither is running, as on the first load
		// from initData, the finishLoadMore branch is still taken.
		if (refreshLayout.isRefreshing()) {
			refreshLayout.finishRefresh();
		} else {
			refreshLayout.finishLoadMore();
		}
		// Each delivery replaces the whole list with listTemp, whether it answers a refresh or a
		// load-more, and an empty listTemp empties the page.
		list.clear();
		list.addAll(listTemp);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void enableNoMore(boolean isNoMore) {
		// true turns load-more off, so pulling up no longer calls voucher(false).
		refreshLayout.setEnableLoadMore(!isNoMore);
	}

	@Override
	public void showLoading() {
		// Skips the base loading indicator while the header or footer animation already shows
		// progress, so a pull gesture does not get two indicators.
		if (refreshLayout.isRefreshing() || refreshLayout.isLoading()) {
			return;
		}
		super.showLoading();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with attachView in initData.
		presenter.detachView();
	}
}
