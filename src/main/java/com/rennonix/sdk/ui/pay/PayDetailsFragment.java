/*
 * Shows a pull-to-refresh list of payment detail records that can be filtered by month and by
 * record type. initFragment wires the views, then the adapter and refresh listeners, then creates
 * the presenter and sends the first request; every request passes the current month and type
 * fields. The presenter answers through platformPayList, enableNoMore and showLoading, which stop
 * the refresh indicators, swap the list contents and switch load-more on or off. The month and
 * type tabs each open a picker dialog. The shared isDismiss flag, together with disabling the
 * other tab, keeps only one picker open at a time, and a confirmed choice updates the filter and
 * calls refresh().
 */
package com.rennonix.sdk.ui.pay;

import android.app.Dialog;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.sdk.bean.pay.PayDetailsItem;
import com.rennonix.sdk.entity.PayTypeItem;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.presenter2.pay.PlatformMoneyPresenter;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the presenter's view: the presenter reports back through the IPlatformPayView methods
 * below.
 */
public class PayDetailsFragment extends BaseFirstFragment implements IViewContract.IPlatformPayView {

    private FrameLayout frameLayout;
    private TextView monthView, typeView;

    private RennoNixSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PayDetailsAdapter adapter;

    /**
     * Backing list given to the adapter in initListener. platformPayList refills this same object
     * instead of assigning a new one, so the reference held by the adapter stays current.
     */
    public List<PayDetailsItem> list = new ArrayList<>();
    /**
     * Both pickers are kept in fields because the button handlers, set up while each picker is
     * being built, read these fields later when they are clicked.
     */
    private OptionsPickerView pvOptions;
    private TimePickerView pvTime;

    private PlatformMoneyPresenter presenter;

    @Override
    public View getContentView() {
        // The layout ID is looked up by name at runtime through MResource. Every findViewById in
        // initView reads mContentView, so this must have run before initFragment.
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_pay_details"), null);
        return mContentView;
    }

    /**
     * Loading starts from initData, which initFragment runs, instead of here.
     */
    @Override
    public void firstLoadData() {

    }

    /**
     * The order matters. initListener uses the views found by initView, and initData sends the
     * first request, whose callback needs the adapter and refreshLayout to be set up already.
     */
    @Override
    public void initFragment() {
        this.initView();
        this.initListener();
        this.initData();
    }

    private void initView() {
        ((ImageView) mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","rennonix_pay_details_back"))).setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity) mContext).goChildFragmentBack();
            }
        }));

        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","rennonix_refresh_layout"));
        recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","rennonix_recyclerView"));
        monthView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","rennonix_month"));
        typeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","rennonix_type"));
        frameLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","rennonix_frameLayout"));

		// Disables the type tab while the month picker is open and flips the arrow to point up.
		// The dismiss listener in dateView re-enables the tab and restores the down arrow.
		monthView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeView.setEnabled(false);
                monthView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0,
                        MResource.getIdByName(v.getContext(),"drawable","rennonix_ic_triangle_up")
                        , 0);
                dateView();
            }
        }));
		// This mirrors the month tab: it disables the month tab and flips the arrow, and
		// typeView's dismiss listener undoes both.
		typeView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthView.setEnabled(false);
                typeView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0,
                        MResource.getIdByName(v.getContext(),"drawable","rennonix_ic_triangle_up")
                        , 0);
                typeView();
            }
        }));
        // The label "全部" matches the initial type "0" and options1 0, so the tab text agrees with
        // the filter before any choice is made.
        typeView.setText("全部");
    }

    private void initListener(){
        // Both colors are transparent, so the divider only adds spacing around and between rows,
        // with no visible lines.
        GridLayoutDivider divider = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .build();

        adapter = new PayDetailsAdapter(list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(divider);

        refreshLayout.setRefreshHeader(new RennoNixClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new RennoNixClassicsFooter(mContext));

        // A pull-down passes true and load-more passes false. Both read the current month and type
        // fields, so paging keeps the active filters. presenter is assigned only later, in
        // initData, so these listeners depend on no gesture firing before that.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.platformPayDetails(true,month,type);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.platformPayDetails(false,month,type);
            }
        });
    }

    private void initData(){
        presenter = new PlatformMoneyPresenter();
        // The view is attached before the first request, so the presenter has a view to call back
        // when the result arrives.
        presenter.attachView(this);

        refresh();
    }

    private void refresh(){
        presenter.platformPayDetails(true,month,type);
    }

    /**
     * Empty until a month is picked. After that it holds the "yyyy-MM" text built in dateView,
     * which is sent unchanged with every request.
     */
    private String month = "";

    @Override
    public void platformPayList(List<PayDetailsItem> response) {
        // The indicator to stop depends only on whether a pull-down refresh is running. Any other
        // result, including the first load from initData or a reload after a filter change, takes
        // the finishLoadMore branch.
        if (refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh();
        }else {
            refreshLayout.finishLoadMore();
        }

        // The whole contents are replaced, on refresh and on load-more alike, and
        // notifyDataSetChanged redraws every row. An empty response leaves an empty list. response
        // must not be null, because addAll throws on null.
        this.list.clear();
        this.list.addAll(response);
        adapter.notifyDataSetChanged();
    }

    /**
     * Type code sent to the presenter. "0" is the code of the first picker entry, whose label
     * matches the default tab text.
     */
    private String type = "0";
    /**
     * Index of the last confirmed type, passed to setSelectOptions so the wheel reopens on it. For
     * example, confirming index 2 sets type to "2" and the tab to "消费", and the next opening
     * starts at index 2.
     */
    private int options1 = 0;
    private void typeView(){
        // The entries are rebuilt on every opening. A wheel position maps back to its PayTypeItem
        // by the shared index, so both lists must keep the same order.
        final List<PayTypeItem> payTypeBeanList = new ArrayList<>();
        final List<String> strings = new ArrayList<>();

        payTypeBeanList.add(new PayTypeItem("全部","0"));
        payTypeBeanList.add(new PayTypeItem("充值","1"));
        payTypeBeanList.add(new PayTypeItem("消费","2"));
        payTypeBeanList.add(new PayTypeItem("回退","3"));

        for (PayTypeItem itemBean: payTypeBeanList) {
            strings.add(itemBean.name);
        }

        // While any picker is open, isDismiss is false and this opening is skipped. The dismiss
        // listeners set it back to true.
        if (!isDismiss){
            return;
        }
        isDismiss = false;
        pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1Index, int options2, int options3, View v) {
                options1 = options1Index;

                type = payTypeBeanList.get(options1Index).type;
                typeView.setText(payTypeBeanList.get(options1Index).name);
                refresh();
            }
        })
                .setLayoutRes(MResource.getIdByName(mContext,"layout","rennonix_pickerview_options"), new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvCancel = v.findViewById(MResource.getIdByName(mContentView.getContext(),"id","btnCancel"));
                        final TextView tvSubmit = v.findViewById(MResource.getIdByName(mContentView.getContext(),"id","btnSubmit"));
                        final TextView tvTitle = v.findViewById(MResource.getIdByName(mContentView.getContext(),"id","tvTitle"));

                        tvTitle.setText("选择充值类型");

                        // returnData is called before dismiss so that the current wheel choice is
                        // reported to the select listener before the picker closes. Cancel only
                        // dismisses, so type stays as it was.
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvOptions.returnData();
                                pvOptions.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvOptions.dismiss();
                            }
                        });
                    }
                })
                .setTitleText("选择充值类型")
                .setSubmitText("确认")
                .setCancelText("取消")
                .setSubCalSize(14)
                .setTitleSize(14)
                .setCancelColor(Color.parseColor("#ff999999"))//取消按钮文字颜色
                .setSubmitColor(Color.parseColor("#ff3269fe"))//确定按钮文字颜色
                .setTitleColor(Color.parseColor("#ff323233"))//标题文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setContentTextSize(16)//滚轮文字大小
                .setTextColorCenter(Color.parseColor("#ff333333"))
                .setLineSpacingMultiplier(2.4f)
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(options1)
                .isDialog(true)
                .setOutSideCancelable(false)
                .build()
                .setPicker(strings);
        // Runs whenever the picker closes, whether by confirm or by cancel. It reopens the guard,
        // re-enables the month tab and restores the down arrow.
        pvOptions.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                isDismiss = true;
                monthView.setEnabled(true);

                typeView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0,
                        MResource.getIdByName(mContext,"drawable","rennonix_ic_triangle_down")
                        , 0);
            }
        });

        // getDialog may return null, so both the dialog and its window are checked before the
        // rounded background and the half-strength dim are applied.
        Dialog mDialog = pvOptions.getDialog();
        if (mDialog != null) {

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null){
                dialogWindow.setBackgroundDrawableResource(MResource.getIdByName(mContext,"drawable","rennonix_drawable_white_round_small"));
                dialogWindow.setDimAmount(0.5f);
            }
        }
        pvOptions.show();
    }

    private void dateView(){
        // Today's year, month and day are read as separate numbers. Each pattern ends in a space,
        // and Double.parseDouble trims surrounding whitespace before parsing. For example, a
        // current month of 3 formats as "03 " and parses to 3.0.
        Date data = new Date(System.currentTimeMillis());

        SimpleDateFormat sdf_y=new SimpleDateFormat("yyyy ");
        String string=sdf_y.format(data);
        double year=Double.parseDouble(string);

        SimpleDateFormat sdf_m=new SimpleDateFormat("MM ");
        String string_m=sdf_m.format(data);
        double monthValue=Double.parseDouble(string_m);

        SimpleDateFormat sdf_d=new SimpleDateFormat("dd ");
        String string_d=sdf_d.format(data);
        double day=Double.parseDouble(string_d);

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // Calendar months count from 0, so the month is reduced by one. Month 3.0 becomes index 2.
        // The upper bound is today, so the wheel offers no future month.
        endDate.set((int)year, (int)(monthValue-1), (int)day);

        // The same guard as in typeView, through the shared isDismiss flag, so the two pickers
        // exclude each other.
        if (!isDismiss){
            return;
        }
        isDismiss = false;
        //时间选择器
        pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only year and month wheels are shown, and the stored filter is the year, a dash
                // and the two-digit month. Month 5, for example, is written as "05". The reload
                // then sends this value as month.
                CharSequence charSequence = DateFormat.format("yyyy-MM", date);
                monthView.setText(charSequence.toString());
                month = charSequence.toString();
                refresh();
            }
        })
                .setContentTextSize(16)
                .setTextColorCenter(Color.parseColor("#ff333333"))

                .setLineSpacingMultiplier(2.4f)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "", "", "", "")

                .isDialog(true) //是否显示为对话框样式
                .setLayoutRes(MResource.getIdByName(mContext,"layout","rennonix_pickerview_time"), new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvCancel = v.findViewById(MResource.getIdByName(mContentView.getContext(),"id","btnCancel"));
                        final TextView tvSubmit = v.findViewById(MResource.getIdByName(mContentView.getContext(),"id","btnSubmit"));
                        final TextView tvTitle = v.findViewById(MResource.getIdByName(mContentView.getContext(),"id","tvTitle"));

                        tvTitle.setText("选择日期");

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // As with the type picker, the choice is reported first, and then
                                // the picker is closed, which triggers the dismiss listener below.
                                pvTime.returnData();
                                pvTime.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvTime.dismiss();
                            }
                        });
                    }
                })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setOutSideCancelable(false)
                .build();
        pvTime.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // Reopens the guard, re-enables the type tab and restores the month tab's down
                // arrow.
                isDismiss = true;
                typeView.setEnabled(true);

                monthView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0,
                        MResource.getIdByName(mContext,"drawable","rennonix_ic_triangle_down")
                        , 0);
            }
        });

        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null){
                dialogWindow.setBackgroundDrawableResource(MResource.getIdByName(mContext,"drawable","rennonix_drawable_white_round_small"));
                dialogWindow.setDimAmount(0.5f);
            }
        }
        pvTime.show();
    }

    /**
     * True while no picker is open. typeView and dateView clear it when they open a picker, and
     * their dismiss listeners set it again.
     */
    private Boolean isDismiss = true;//选择器是否已关闭

    @Override
    public void enableNoMore(boolean isNoMore) {
        // When the presenter reports that there are no more pages, load-more is turned off.
        // Otherwise it is turned back on.
        refreshLayout.setEnableLoadMore(!isNoMore);
    }

    @Override
    public void showLoading() {
        // The base loading view is shown only when neither pull indicator is active. The first
        // load and filter changes show it, while pull gestures rely on their own header or footer.
        if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()){
            super.showLoading();
        }
    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is created in initData, so this assumes initFragment ran. Otherwise detachView
        // is called on null.
        presenter.detachView();
    }
}
