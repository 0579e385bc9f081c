/*
 * Lists the user's orders with pull-to-refresh and load-more, filtered by a month and a type code
 * chosen from two picker dialogs. Every fetch goes through presenter.order(isRefresh, month,
 * type). The results come back through orderList, which replaces the shown list and ends whichever
 * refresh or load animation is running. Tapping an order opens WaterDetailsFragment with the
 * current type, and cancelling one calls presenter.cancelOrder and refetches on success. The two
 * pickers share the isDismiss flag so only one dialog is open at a time, and each disables the
 * other header label until its own dismiss listener turns it back on.
 */
package com.rennonix.sdk.ui.water;

import android.app.Dialog;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.sdk.bean.water.OrderItem;
import com.rennonix.sdk.entity.PayTypeItem;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.presenter2.water.OrderPresenter;
import com.rennonix.sdk.ui.FloatActivity;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;
import com.rennonix.sdk.weiget.pickerview.builder.OptionsPickerBuilder;
import com.rennonix.sdk.weiget.pickerview.builder.TimePickerBuilder;
import com.rennonix.sdk.weiget.pickerview.listener.CustomListener;
import com.rennonix.sdk.weiget.pickerview.listener.OnDismissListener;
import com.rennonix.sdk.weiget.pickerview.listener.OnOptionsSelectListener;
import com.rennonix.sdk.weiget.pickerview.listener.OnTimeSelectListener;
import com.rennonix.sdk.weiget.pickerview.view.OptionsPickerView;
import com.rennonix.sdk.weiget.pickerview.view.TimePickerView;
import com.rennonix.sdk.weiget.scwang.refresh.footer.RennoNixClassicsFooter;
import com.rennonix.sdk.weiget.scwang.refresh.header.RennoNixClassicsHeader;
import com.rennonix.sdk.weiget.scwang.refresh.layout.RennoNixSmartRefreshLayout;
import com.rennonix.sdk.weiget.scwang.refresh.layout.api.RefreshLayout;
import com.rennonix.sdk.weiget.scwang.refresh.layout.listener.OnLoadMoreListener;
import com.rennonix.sdk.weiget.scwang.refresh.layout.listener.OnRefreshListener;
import com.rennonix.sdk.widget.recyclerview.itemDecoration.decorations.GridLayoutDivider;
import com.yy.sdk.utils.DisplayUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The presenter created in initData is given this fragment as its view, and it reports fetched
 * pages back through the overridden callbacks below.
 */
public class WaterCenterFragment extends BaseFirstFragment implements IViewContract.IOrderView {

    /**
     * Backing list handed to the adapter in initListener; the code here only clears and refills it
     * in place, so the adapter keeps seeing the same instance.
     */
    public List<OrderItem> list = new ArrayList<>();
    private RennoNixSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FrameLayout frameLayout;
    private WaterAdapter adapter;
    private TextView gamePayView;
    private TextView monthView;
    private OrderPresenter presenter;
    /**
     * Month filter sent with every fetch and set to the time picker's yyyy-MM text; it stays an
     * empty string until a month is picked.
     */
    private String month = "";
    /**
     * Type code sent with every fetch and passed to the details page; the default "1" matches the
     * first type picker entry, which options1 = 0 preselects.
     */
    private String type = "1";
    private OptionsPickerView pvOptions;
    private TimePickerView pvTime;
    /**
     * Index of the last confirmed type entry, fed to setSelectOptions so the type picker reopens
     * on that entry.
     */
    private int options1 = 0;
    /**
     * True while no picker dialog is open. Building either picker sets it to false and that
     * picker's dismiss listener sets it back to true, which blocks a second dialog while one is
     * showing.
     */
    private Boolean isDismiss = true;

    @Override
    public View getContentView() {

        // Resource ids are looked up by name at runtime through MResource, here and throughout,
        // instead of through compiled constants.
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_water_center"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {

        // Order matters: initView finds the views that initListener wires up, and initData creates
        // the presenter that the first refresh and all later callbacks use.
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
        recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_recyclerView"));
        monthView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_month"));
        gamePayView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_game_pay"));
        frameLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_frameLayout"));

        monthView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabling the type label keeps both pickers from opening together; the
                        // time picker's dismiss listener re-enables it and swaps the arrow back to
                        // pointing down.
                        gamePayView.setEnabled(false);
                        monthView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(v.getContext(), "drawable", "rennonix_ic_triangle_up"), 0);
                        dateView();
                    }
                }

        ));
        gamePayView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirror of the month label: the type picker's dismiss listener re-enables
                        // monthView and restores the down arrow.
                        monthView.setEnabled(false);
                        gamePayView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(v.getContext(), "drawable", "rennonix_ic_triangle_up"), 0);
                        payTypeView();
                    }
                }

        ));

    }

    /**
     * presenter is still null while these callbacks are created, which works because none of them
     * runs until the user acts, after initData has set it.
     */
    private void initListener() {
        // Transparent divider colours make the 12dp gaps spacing rather than drawn lines.
        GridLayoutDivider layoutDivider = new GridLayoutDivider.Builder().setOrientation(LinearLayoutManager.VERTICAL).drawTopEdgeDivider(true).drawBottomEdgeDivider(true).drawLREdgesDivider(true).setDividerColor(Color.TRANSPARENT).setSideDividerColor(Color.TRANSPARENT).setDividerThickness(DisplayUtil.dp2px(mContext, 12)).build();


        adapter = new WaterAdapter(list, new WaterAdapter.Callback() {
            @Override
            public void callback(OrderItem orderItem) {

                // The order id is turned into a String by concatenation, and the details page gets
                // the type filter current at tap time; mContext must be a FloatActivity or the
                // cast throws.
                WaterDetailsFragment fragment = new WaterDetailsFragment(type, orderItem.orderId + "");
                ((FloatActivity) mContext).goChildFragmentForWord(fragment);
            }

            @Override
            public void cancelOrder(String orderId) {
                presenter.cancelOrder(type, orderId, new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean stateSucceed) {
                        // A failed cancel does nothing here; a successful one refetches from the
                        // first page with the current month and type.
                        if (stateSucceed) {
                            showToast("取消成功");
                            refresh();
                        }
                    }
                });

            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(layoutDivider);
        refreshLayout.setRefreshHeader(new RennoNixClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new RennoNixClassicsFooter(mContext));
        // A pull-down asks for the first page (true) and a pull-up for the next one (false), both
        // with the current filters.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                presenter.order(true, month, type);

            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                presenter.order(false, month, type);
            }
        });

    }


    private void initData() {
        presenter = new OrderPresenter();
        presenter.attachView(this);
        refresh();
    }

    /**
     * Receives each page result and replaces the list contents with the passed list instead of
     * appending to it, so after a load-more the passed list is exactly what stays on screen.
     */
    @Override
    public void orderList(List<OrderItem> list) {

        // Ends the header animation if a pull-down refresh is running, otherwise ends the footer
        // one.
        if (refreshLayout.isRefreshing()) {

            refreshLayout.finishRefresh();
        } else {

            refreshLayout.finishLoadMore();
        }

        this.list.clear();

        this.list.addAll(list);

        adapter.notifyDataSetChanged();

    }

    /**
     * Refetches the first page with the current month and type; it runs on start, after a
     * successful cancel and after either picker confirms.
     */
    private void refresh() {
        presenter.order(true, month, type);
    }

    /**
     * Builds and shows the type picker dialog; confirming stores the chosen index, type code and
     * label, then refetches.
     */
    private void payTypeView() {

        // Each entry pairs a label with the type code sent to the presenter: index 0 gives "1" and
        // index 1 gives "2".
        List<PayTypeItem> payTypeBeanList = new ArrayList<>();
        // Local list of wheel labels that shadows the field list of orders; setPicker at the end
        // of the builder chain receives this one.
        List<String> list = new ArrayList<>();

        payTypeBeanList.add(new PayTypeItem("游戏充值", "1"));
        payTypeBeanList.add(new PayTypeItem("平台币充值", "2"));

        for (PayTypeItem selectBean : payTypeBeanList) {
            list.add(selectBean.name);
        }
        // Returns early while any picker is open, so pvOptions is never replaced under a dialog
        // that is still showing.
        if (!isDismiss) {
            return;
        }
        isDismiss = false;

        pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // Example: picking the second entry sets options1 to 1, type to "2" and the label
                // to that entry's name, so the next open starts on it.
                WaterCenterFragment.this.options1 = options1;
                type = payTypeBeanList.get(options1).type;
                gamePayView.setText(payTypeBeanList.get(options1).name);

                refresh();
            }
        }).
                setLayoutRes(MResource.getIdByName(mContext, "layout", "rennonix_pickerview_options"), new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvCancel = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "btnCancel"));
                        final TextView tvSubmit = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "btnSubmit"));
                        final TextView title = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "tvTitle"));
                        title.setText("选择充值类型");
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirm hands the wheel selection back through returnData before
                                // closing; Cancel only closes, so type and options1 keep their old
                                // values.
                                pvOptions.returnData();
                                pvOptions.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvOptions.dismiss();
                            }
                        });
                    }
                })

                .setTitleText("选择充值类型")
                .setSubmitText("确认")
                .setCancelText("取消")
                .setSubCalSize(14)//确定和取消文字大小
                .setTitleSize(14)//标题文字大小
                .setCancelColor(Color.parseColor("#ff999999"))
                .setSubmitColor(Color.parseColor("#ff3269fe"))//确定按钮文字颜色
                .setTitleColor(Color.parseColor("#ff323233"))//标题文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setContentTextSize(16)
                .setTextColorCenter(Color.parseColor("#ff333333"))
                .setLineSpacingMultiplier(2.4f)
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(options1)
                .isDialog(true)
                .setOutSideCancelable(false)
                .build().setPicker(list);

        // With outside taps disabled, the dialog closes only through its two buttons, and this
        // listener frees isDismiss and the month label in both cases.
        pvOptions.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                isDismiss = true;
                monthView.setEnabled(true);
                //选择过后恢复图标
                gamePayView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(mContext, "drawable", "rennonix_ic_triangle_down"), 0);

            }
        });

        Dialog mDialog = pvOptions.getDialog();

        if (mDialog != null) {

            Window window = mDialog.getWindow();
            if (window != null) {

                window.setBackgroundDrawableResource(MResource.getIdByName(mContext, "drawable", "rennonix_drawable_white_round_small")); // 设置Dialog的背景
                window.setDimAmount(0.5f); // 设置灰度
            }
        }

        pvOptions.show();
    }

    /**
     * Builds and shows a year-and-month picker bounded by startDate and endDate; confirming stores
     * the month as yyyy-MM and refetches.
     */
    private void dateView() {
        //选择时间

        Date date = new Date(System.currentTimeMillis());


        // Each pattern has a trailing space, which Double.parseDouble ignores as surrounding
        // whitespace; for example, month text "03 " becomes 3.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy ");

        int nowYear = (int) Double.parseDouble(formatter.format(date));
        SimpleDateFormat formatter1 = new SimpleDateFormat("MM ");
        int nowMonth = (int) Double.parseDouble(formatter1.format(date));

        SimpleDateFormat formatter2 = new SimpleDateFormat("dd ");
        int nowDay = (int) Double.parseDouble(formatter2.format(date));


        Calendar selectedDate = Calendar.getInstance();//系统当前时间

        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 is January and the lower bound is the first
        // day of year 1900.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // nowMonth comes 1-based from the MM pattern, so one is subtracted: a parsed 3 becomes
        // Calendar month 2, which is March, making today the latest selectable day.
        endDate.set(nowYear, nowMonth - 1, nowDay);

        // This check runs after the range is computed but before any dialog is built, so a click
        // while the type picker is open goes no further.
        if (!isDismiss) {
            return;
        }

        isDismiss = false;

        pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // Only the year and month wheels are enabled by setType, so only yyyy-MM is kept,
                // and the same text becomes the month filter.
                String monthStr = DateFormat.format("yyyy-MM", date).toString();
                monthView.setText(monthStr);

                month = monthStr;
                refresh();
            }
        })
                .setContentTextSize(16)

                .setTextColorCenter(Color.parseColor("#ff333333"))
                .setLineSpacingMultiplier(2.4f)
                .isCenterLabel(false)
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "", "", "", "")
                .isDialog(true)//是否显示为对话框样式
                .setLayoutRes(MResource.getIdByName(mContext, "layout", "rennonix_pickerview_time"), new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvCancel = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "btnCancel"));
                        final TextView tvSubmit = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "btnSubmit"));
                        final TextView title = v.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "tvTitle"));
                        title.setText("选择日期");
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same pattern as the type picker: Confirm returns the selection
                                // and closes, while Cancel only closes.
                                pvTime.returnData();
                                pvTime.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvTime.dismiss();
                            }
                        });
                    }
                })
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setOutSideCancelable(false)
                .build().setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

                // Frees the shared flag and re-enables the type label that was disabled when this
                // picker opened.
                isDismiss = true;
                gamePayView.setEnabled(true);
                //选择过后恢复图标
                monthView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(mContext, "drawable", "rennonix_ic_triangle_down"), 0);
            }
        });

        Dialog mDialog = pvTime.getDialog();

        if (mDialog != null) {

            Window window = mDialog.getWindow();
            if (window != null) {

                window.setBackgroundDrawableResource(MResource.getIdByName(mContext, "drawable", "rennonix_drawable_white_round_small")); // 设置Dialog的背景
                window.setDimAmount(0.5f); // 设置灰度
            }
        }
        pvTime.show();//弹出时间选择器
    }

    /**
     * True turns pull-up loading off when there are no further pages; false turns it back on.
     */
    @Override
    public void enableNoMore(boolean isNoMore) {

        refreshLayout.setEnableLoadMore(!isNoMore);

    }

    /**
     * Skips the base loading indicator while the header or footer animation is already showing
     * progress, so a pull never shows two indicators.
     */
    @Override
    public void showLoading() {

        if (refreshLayout.isRefreshing() || refreshLayout.isLoading()) {

        } else {
            super.showLoading();
        }

    }

    /**
     * Detaches the presenter that initData attached.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
