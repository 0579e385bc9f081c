/*
 * Drives a checkout screen for an Activity that implements IIPayBaseView. It reads the order from
 * the launching Intent, fetches the account's payment options, balances and vouchers, works out
 * what is still due, and submits the order. onPCreate builds the ReqPay request, registers a
 * PayReceiver, binds views and listeners in initView, then calls getPayInfo; that response feeds
 * preparePayType, the balance and voucher setup and the payment method grid. Each change to a
 * balance checkbox or a voucher runs computeResultPrice, which rewrites mDesultPrice, the amounts
 * in mReq and the summary text, and the pay button runs validPay, preparePayParam and pay in that
 * order. The pay response either finishes the screen or opens a page or URL, and outcomes reported
 * by the receiver, the close button or a failed request go to the static mOnPayResultListener.
 */
package com.rennonix.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.AppLogManager;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.PayReceiver;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.ViewManager;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.bean.pay.LebiEntity;
import com.rennonix.sdk.bean.pay.PayEntity;
import com.rennonix.sdk.bean.pay.PayInfoBean;
import com.rennonix.sdk.bean.pay.PayTypeEntity;
import com.rennonix.sdk.bean.pay.PayVoucherItem;
import com.rennonix.sdk.bean.pay.PlatformEntity;
import com.rennonix.sdk.listener.OnPayResultListenter;
import com.rennonix.sdk.mvp.BasePresenter;
import com.rennonix.sdk.mvp.Iface.IIPayBaseView;
import com.rennonix.sdk.mvp.Iface.IPayPresenter;
import com.rennonix.sdk.mvp.view.PayTypeAdapter;
import com.rennonix.sdk.mvp.view.PayVoucherAdapter;
import com.rennonix.sdk.widget.recyclerview.itemDecoration.decorations.GridLayoutDivider;
import com.rennonix.sdk.service.net.req.ReqPay;
import com.rennonix.sdk.service.net.req.ReqPayInfo;
import com.rennonix.sdk.service.net.serviceapi.DefaultObserver;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;
import com.rennonix.sdk.util.FileUitl;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.util.MgLog;
import com.rennonix.sdk.util.OperationUtil;
import com.rennonix.sdk.weiget.cardview.CardView;
import com.ql.sdk.utils.DisplayUtil;
import com.ql.sdk.utils.MLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Holds all checkout state in fields shared by the listeners and network callbacks. The view
 * listeners and the RxJava observers, which observe on AndroidSchedulers.mainThread(), read and
 * write these fields on the main thread.
 */
public class PayPresenter extends BasePresenter implements IPayPresenter {

    /**
     * The same object as mActivtiy, seen through the view interface that is used for loading,
     * toasts and close.
     */
    private IIPayBaseView mActivityIBaseView;
    private Activity mActivtiy;
    /**
     * Lebi balance currently applied, in whole units; it is 0 whenever its checkbox is off.
     */
    private int mCurrentLebiValue = 0;
    /**
     * Platform balance currently applied, kept as a double because preparePlatform shows it with
     * decimals; it is 0.0 when its checkbox is off.
     */
    private double mCurrentPlatformValue = 0.0;


    private TextView mResultTv;
    private PlatformEntity mPlatformEntity;
    private LebiEntity mLebiEntity;
    private ReqPay mReq;
    private TextView mPrivilegePtbTv;
    /**
     * Amount still due after the voucher, a balance and the discount, recomputed by
     * computeResultPrice and never below 0. A value of 0 means no payment method is needed, and
     * the method grid is hidden.
     */
    private double mDesultPrice = 0.00;
    private RecyclerView voucherRecyclerView;
    private RecyclerView payTypeRecyclerView;
    private int mActivityRequestCode = 10001;
    private TextView payTypeArrowView;
    private TextView voucherOpenView;
    /**
     * isSupportPtb and isPlatform record which balance is applied. After any checkbox change, the
     * listeners leave at most one of them true.
     */
    private boolean isSupportPtb = false;
    private boolean isPlatform = true;
    /**
     * True while a voucher is selected, with voucherMoney holding its value; a cancel resets both
     * together.
     */
    private boolean isVoucher = false;
    /**
     * Method code picked in the grid, defaulting to the first method listed. Unlike mReq.paytype,
     * computeResultPrice never clears it, and preparePayParam builds the final type from it.
     */
    private String payType = "";
    /**
     * Order id from the last pay response, passed to mOnPayResultListener on success.
     */
    private String orderId = "";
    private CheckBox platformCheckBox;
    private TextView mPlatformTv;
    private TextView payBtn;
    /**
     * Whether the method grid is expanded to its full height.
     */
    private boolean isOpen = false;
    /**
     * Whether the voucher panel is open; payTypeVisibility hides the method grid while it is.
     */
    private boolean isOpenVoucher = false;
    /**
     * True once a non-empty voucher list has arrived; showVoucher swaps the panels in only when
     * this is set.
     */
    private boolean isVoucherData = false;
    private PayReceiver mPayReceiver;
    private CardView cardView;
    private NestedScrollView scrollView;
    private View divider;
    private CheckBox privilegePtbCheckBox;
    /**
     * Static, so it is set from outside before the screen starts and is shared by every instance;
     * each call site checks it for null.
     */
    public static OnPayResultListenter mOnPayResultListener;
    /**
     * Value of the selected voucher in whole units. computeResultPrice lowers it to mReq.money
     * when the voucher covers the whole order.
     */
    private int voucherMoney = 0;
    private PayVoucherAdapter payVoucherAdapter;
    /**
     * Count of vouchers whose minMoney is at most mReq.money, shown as 有N张可用 after a cancel;
     * getPayVoucher only adds to it.
     */
    private int usableVoucherCount;
    private RelativeLayout privilegePlatformRl;
    private RelativeLayout platformRl;
    private RelativeLayout discountRl;
    private RelativeLayout voucherRl;
    private TextView discountMoneyView;
    private TextView discountView;


    /**
     * Fills mReq from the Intent extras keyed by the PAY.TAG_ constants, registers the receiver,
     * binds the views and starts the options request. The receiver is registered before any
     * payment can be started.
     */
    @Override
    public void onPCreate(IIPayBaseView iPayView, Bundle savedInstanceState) {

        this.mActivtiy = (Activity) iPayView;
        this.mActivityIBaseView = iPayView;
        mReq = new ReqPay();

        mReq.token = UserManager.getInstance().getToken(mActivtiy);
        mReq.phoneBrand = Build.BRAND;
        mReq.phoneModel = Build.MODEL;
        // The money extra is a double cast to int, so 6.9 becomes 6; all later code treats the
        // order amount as whole units.
        mReq.money = (int) mActivtiy.getIntent().getDoubleExtra(PAY.TAG_CHARGE_MONEY, 0);
        mReq.roleId = mActivtiy.getIntent().getStringExtra(PAY.TAG_CHARGE_ROLEID);
        mReq.roleName = mActivtiy.getIntent().getStringExtra(PAY.TAG_CHARGE_ROLENAME);
        mReq.roleLevel = mActivtiy.getIntent().getStringExtra(PAY.TAG_CHARGE_ROLELEVEL);
        mReq.productname = mActivtiy.getIntent().getStringExtra(PAY.TAG_CHARGE_PRODUCTNAME);
        mReq.serverId = mActivtiy.getIntent().getStringExtra(PAY.TAG_CHARGE_SERVERID);
        //渠道号
        if (TextUtils.isEmpty(HumeSDK.getChannel(mActivtiy))) {
            // Falls back to DeviceManager.agentid when HumeSDK returns no channel.
            mReq.channel_id = DeviceManager.agentid;
        } else {
            // Integer.parseInt throws NumberFormatException when the channel is not a decimal
            // integer; initView and getPayInfo parse it the same way.
            mReq.channel_id = Integer.parseInt(HumeSDK.getChannel(mActivtiy));
        }
        mReq.attach = mActivtiy.getIntent().getStringExtra(PAY.TAG_CHARGE_ATTACH);
        registerPayCallPay();
        initView();
        // Runs last because its response writes into the views and listeners that initView sets
        // up.
        getPayInfo(mReq.roleId, mReq.serverId);
    }

    /**
     * Unregisters the receiver before detachView, pairing with the registration in onPCreate.
     */
    @Override
    public void onPDestroy() {
        unregisterPayCallback();
        detachView();
    }

    @Override
    public void onPActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK, whatever the request code, redisplays the current lebi value and
        // recomputes the totals.
        if (resultCode == Activity.RESULT_OK) {
            mPrivilegePtbTv.setText(String.valueOf(mCurrentLebiValue));
            computeResultPrice();
        }
    }

    /**
     * 取消微信回调和支付宝回调的监听
     */
    public void unregisterPayCallback() {
        // The null check covers a call made before registerPayCallPay has run.
        if (mPayReceiver != null) {
            mActivtiy.unregisterReceiver(mPayReceiver);
        }
    }

    /**
     * 初始化UI控件
     */
    protected void initView() {
        int ori = mActivtiy.getResources().getConfiguration().orientation; //获取屏幕方向
        // Replaces mReq with a new ReqPay built from the same extras plus servername, so the
        // request object used from here on is the one built here.
        mReq = new ReqPay();
        mReq.token = UserManager.getInstance().getToken(mActivtiy);
        mReq.phoneBrand = Build.BRAND;
        mReq.phoneModel = Build.MODEL;
        mReq.money = (int) mActivtiy.getIntent().getDoubleExtra(PAY.TAG_CHARGE_MONEY, 0);
        mReq.roleId = mActivtiy.getIntent().getStringExtra(PAY.TAG_CHARGE_ROLEID);
        mReq.roleName = mActivtiy.getIntent().getStringExtra(PAY.TAG_CHARGE_ROLENAME);
        mReq.roleLevel = mActivtiy.getIntent().getStringExtra(PAY.TAG_CHARGE_ROLELEVEL);
        mReq.productname = mActivtiy.getIntent().getStringExtra(PAY.TAG_CHARGE_PRODUCTNAME);
        mReq.serverId = mActivtiy.getIntent().getStringExtra(PAY.TAG_CHARGE_SERVERID);
        mReq.attach = mActivtiy.getIntent().getStringExtra(PAY.TAG_CHARGE_ATTACH);
        // servername is set only here, not in onPCreate.
        mReq.servername = mActivtiy.getIntent().getStringExtra(PAY.TAG_CHARGE_SERVERNAME);
        //渠道号
        if (TextUtils.isEmpty(HumeSDK.getChannel(mActivtiy))) {
            mReq.channel_id = DeviceManager.agentid;
        } else {
            mReq.channel_id = Integer.parseInt(HumeSDK.getChannel(mActivtiy));
        }
        ImageView iv_close = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id", "rennonix_id_pay_back"));
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button reports code 0 with 支付取消 before finishing, so a closed screen
                // still gives the caller a result.
                if (mOnPayResultListener != null) {
                    mOnPayResultListener.onError(0, "支付取消");
                }
                mActivtiy.finish();
            }
        });
        TextView rennonix_order_amount = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id",
                "rennonix_order_amount"));
        TextView rennonix_productName = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id",
                "rennonix_productName"));
        TextView rennonix_account_role = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id",
                "rennonix_account_role"));
        platformCheckBox = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id",
                "rennonix_ptb_checkbox"));
        privilegePtbCheckBox = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id",
                "rennonix_privilege_ptb_checkbox"));
        platformRl = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id",
                "rennonix_ptb_rl"));
        privilegePlatformRl = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id",
                "rennonix_privilege_ptb_rl"));
        discountRl = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id",
                "rennonix_discount_rl"));
        voucherRl = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id",
                "rennonix_voucher_rl"));
        discountMoneyView = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id",
                "rennonix_discount_money"));
        discountView = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id",
                "rennonix_discount"));
        voucherRecyclerView = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id",
                "rennonix_recyclerView_voucher"));
        payTypeRecyclerView = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id",
                "rennonix_recyclerView_pay_type"));
        cardView = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id",
                "rennonix_cardView"));
        divider = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id",
                "rennonix_divider"));
        voucherOpenView = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id",
                "rennonix_voucher"));
        payTypeArrowView = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id",
                "rennonix_pay_type_arrow"));

        mPlatformTv = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id",
                "rennonix_balance"));
        mPrivilegePtbTv = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id",
                "rennonix_privilege_balance"));
        mResultTv = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id",
                "rennonix_pay_result"));
        payBtn = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id",
                "rennonix_id_pay_btn_confirm"));
        scrollView = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id",
                "rennonix_scrollView"));

        // 显示账号名和角色名
        rennonix_account_role.setText(String.format(("账号名：%s      角色名：%s"), UserManager.getInstance()
                .getUsername(mActivtiy, false), mReq.roleName));
        // 设置充值金额
        rennonix_order_amount.setText(String.format(Locale.getDefault(), "¥ %d", mReq.money));
        if (!TextUtils.isEmpty(mReq.productname)) {
            rennonix_productName.setText(String.format(Locale.getDefault(), "（%s）", mReq.productname));
        }
        // The product name is formatted in, but the view is then set INVISIBLE, which keeps its
        // space in the layout without showing it.
        rennonix_productName.setVisibility(View.INVISIBLE);
        mResultTv.setText("");
        mPrivilegePtbTv.setText("0");
        // Listeners are attached last because they touch every view found above.
        initListener();
    }

    private void initListener() {
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validPay may stop the click with a toast. Otherwise preparePayParam must run
                // before pay so that mReq.paytype and the amounts match the current selection.
                if (validPay()) {
                    preparePayParam();
                    pay(mReq);
                    MLog.msg(Log.INFO, "mReq :" + mReq);
                }
            }
        });
        // Checking this box first unchecks the platform box. That fires the platform listener,
        // which zeroes the platform value and recomputes; this listener then sets its own state
        // and recomputes again.
        privilegePtbCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
                if (selected) {
                    platformCheckBox.setChecked(false);
                    isSupportPtb = true;
                    isPlatform = false;
                    // The lebi amount is parsed as a double and truncated, so 12.8 is applied as
                    // 12. A missing entity or an empty amount applies 0.
                    if (mLebiEntity != null && !TextUtils.isEmpty(mLebiEntity.amount)) {
                        mCurrentLebiValue = (int) Double.parseDouble(mLebiEntity.amount);
                    } else {
                        mCurrentLebiValue = 0;
                    }
                } else {
                    isSupportPtb = false;
                    mCurrentLebiValue = 0;
                }
                computeResultPrice();
            }
        });
        // Tapping a row toggles its checkbox, so the change still goes through the checkbox
        // listeners; the same holds for the lebi row below.
        platformRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                platformCheckBox.setChecked(!platformCheckBox.isChecked());
            }
        });
        privilegePlatformRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privilegePtbCheckBox.setChecked(!privilegePtbCheckBox.isChecked());
            }
        });
        // This listener parses mPlatformEntity.amount without a null check. The box should
        // therefore not be checked before platformCoin has stored the entity.
        platformCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
                if (selected) {
                    // CompoundButton calls its listener only when the state actually changes, so
                    // unchecking a box that is already unchecked does nothing.
                    privilegePtbCheckBox.setChecked(false);
                    isPlatform = true;
                    isSupportPtb = false;
                    mCurrentPlatformValue = Double.parseDouble(mPlatformEntity.amount);
                } else {
                    isPlatform = false;
                    mCurrentPlatformValue = 0.0;
                }
                computeResultPrice();
            }
        });

        // Each tap flips isOpenVoucher and opens or closes the voucher panel to match.
        voucherOpenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isOpenVoucher = !isOpenVoucher;
                if (isOpenVoucher) {
                    showVoucher();
                } else {
                    hideVoucher();
                }
            }
        });
        // The grid starts collapsed to 55 dp; setPayTypeDefaultHeight may raise the height later.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(mActivtiy, payTypeDefaultHeight));
        payTypeArrowView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(mActivtiy, "drawable", "rennonix_ic_arrow_down"), 0);
        payTypeArrowView.setText("更多支付方式");
        payTypeRecyclerView.setLayoutParams(params);
        // Toggles between WRAP_CONTENT, which shows every method, and the collapsed height.
        // payTypeDefaultHeight is read on each tap, so a raised value applies to later collapses.
        payTypeArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isOpen = !isOpen;
                LinearLayout.LayoutParams params;
                if (isOpen) {
                    // The scroll to the bottom is posted so that it runs after the new layout
                    // params are applied and the taller grid has been measured.
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    payTypeArrowView.setText("收起支付方式");
                    payTypeArrowView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(view.getContext(), "drawable", "rennonix_ic_arrow_up"), 0);
                    // 布局完成后滚动到底部
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);

                        }
                    });
                } else {
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(mActivtiy, payTypeDefaultHeight));
                    payTypeArrowView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(view.getContext(), "drawable", "rennonix_ic_arrow_down"), 0);
                    payTypeArrowView.setText("更多支付方式");
                }
                payTypeRecyclerView.setLayoutParams(params);
            }
        });
    }

    /**
     * 设置默认 支付方式 高度
     */
    private int payTypeDefaultHeight = 55;

    /**
     * Both balances must be zero or missing before the list is enlarged. The exclusive coin may
     * come as a decimal string; it is truncated to a whole number, as where it is shown.
     */
    private void setPayTypeDefaultHeight() {
        if (mPlatformEntity == null || Double.parseDouble(mPlatformEntity.amount) == 0) {
            if (mLebiEntity == null || (int) Double.parseDouble(mLebiEntity.amount) == 0) {
                // With neither balance row usable, the collapsed grid gets 110 dp instead of 55,
                // and the arrow is reset to its collapsed look.
                payTypeDefaultHeight = 110;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(mActivtiy, payTypeDefaultHeight));
                payTypeArrowView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(mActivtiy, "drawable", "rennonix_ic_arrow_down"), 0);
                payTypeArrowView.setText("更多支付方式");
                payTypeRecyclerView.setLayoutParams(params);
            }
        }
    }

    /**
     * Amount taken off by the discount in the last computeResultPrice pass that applied one.
     * discountShow shows the discount row only when this is above 0.
     */
    private Double discountMoney = 0.00;

    /**
     * Builds the voucher list with transparent 10 dp gaps. The adapter receives the list and
     * mReq.money.
     */
    private void setUpVoucher(List<PayVoucherItem> listPayVoucher) {
        //初始化分割线
        GridLayoutDivider divider = new GridLayoutDivider.Builder()
                .setOrientation(LinearLayout.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(mActivtiy, 10))
                .setSideDividerThickness(DisplayUtil.dp2px(mActivtiy, 10))
                .build();
        //初始化适配器
        payVoucherAdapter = new PayVoucherAdapter(listPayVoucher, mReq.money, new PayVoucherAdapter.Callback() {
            @Override
            public void callback(PayVoucherItem currentVoucher, int checkedPosition, boolean cancel) {
                // A cancel restores the usable-count text and clears the coupon id, the voucher
                // value and the checked position together, so computeResultPrice subtracts
                // nothing.
                if (cancel) {
                    voucherOpenView.setText(String.format(Locale.getDefault(), "有%d张可用", usableVoucherCount));
                    voucherOpenView.setTextColor(Color.parseColor("#999999"));
                    isVoucher = false;
                    mReq.couponMemberId = 0;
                    voucherMoney = 0;
                    payVoucherAdapter.setCheckedPosition(-1);
                } else {
                    voucherOpenView.setText("-￥" + currentVoucher.money);
                    voucherOpenView.setTextColor(Color.parseColor("#F15847"));
                    isVoucher = true;
                    mReq.couponMemberId = (currentVoucher.id);
                    voucherMoney = currentVoucher.money;
                    payVoucherAdapter.setCheckedPosition(checkedPosition);
                }
                // In either case the list redraws, the panel closes and the totals are recomputed.
                payVoucherAdapter.notifyDataSetChanged();
                hideVoucher();
                computeResultPrice();
            }
        });
        voucherRecyclerView.setAdapter(payVoucherAdapter);
        voucherRecyclerView.setLayoutManager(new LinearLayoutManager(mActivtiy));
        voucherRecyclerView.addItemDecoration(divider);
    }

    private void showVoucher() {
        isOpenVoucher = true;
        // Without voucher data only the arrow icon changes. With data, the pay area is hidden, the
        // voucher card is shown and nested scrolling is turned off.
        if (isVoucherData) {
            payTypeRecyclerView.setVisibility(View.GONE);
            payTypeArrowView.setVisibility(View.GONE);
            mResultTv.setVisibility(View.GONE);
            payBtn.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            cardView.setVisibility(View.VISIBLE);
            scrollView.setNestedScrollingEnabled(false);
        }
        voucherOpenView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(payBtn.getContext(), "drawable", "rennonix_ic_arrow_up"), 0);
    }

    private void hideVoucher() {
        isOpenVoucher = false;
        // The method grid returns only when something is still due; the button, divider and
        // summary always return.
        if (mDesultPrice != 0.0) {
            payTypeRecyclerView.setVisibility(View.VISIBLE);
            payTypeArrowView.setVisibility(View.VISIBLE);
        }
        mResultTv.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        payBtn.setVisibility(View.VISIBLE);
        cardView.setVisibility(View.GONE);
        scrollView.setNestedScrollingEnabled(true);
        voucherOpenView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(payBtn.getContext(), "drawable", "rennonix_ic_arrow_down"), 0);
    }


    /**
     * 两个条件 不显示：1.优惠券被打开时；2.代付金额为0时
     */
    private void payTypeVisibility() {
        // Called after each price change, so a voucher or balance that covers the whole order
        // hides the methods. For example, a lebi balance of 120 on an order of 100 leaves 0 due
        // and no grid.
        if (mDesultPrice != 0 && !isOpenVoucher) {
            payTypeRecyclerView.setVisibility(View.VISIBLE);
            payTypeArrowView.setVisibility(View.VISIBLE);
        } else {
            payTypeRecyclerView.setVisibility(View.GONE);
            payTypeArrowView.setVisibility(View.GONE);
        }
    }

    /**
     * Blocks payment when a balance box is ticked, no method code is set and an amount is still
     * due. Both checks run, each with its own toast.
     */
    private boolean validPay() {
        boolean b = true;
        if (isSupportPtb && privilegePtbCheckBox.isChecked() && TextUtils.isEmpty(payType) && mDesultPrice > 0.0) {
            mActivityIBaseView.showToast("专属币不足，请选择支付方式");
            b = false;
        }
        if (isPlatform && platformCheckBox.isChecked() && TextUtils.isEmpty(payType) && mDesultPrice > 0.0) {
            mActivityIBaseView.showToast("平台币不足，请选择支付方式");
            b = false;
        }
        return b;
    }

    /**
     * 在pay之前执行，准备参数
     */
    private void preparePayParam() {


        // computeResultPrice sets coupon when the voucher covers the whole order. In that case
        // nothing is taken from either balance and no method is added.
        if (mReq.paytype != null) {
            //优惠券全额抵，代金劵支付
            if (mReq.paytype.equals("coupon")) {
                mReq.ptb_amt = (0);
                mReq.coin_amt = ("0");
                return;
            }
        }


        // With no balance applied, the selected method code is sent as it is.
        if ((!isSupportPtb && !isPlatform)) {
            //不使用 平台币/专属币
            mReq.paytype = (payType);
            mReq.ptb_amt = (0);
            mReq.coin_amt = ("0");
        } else {
            // Lebi case: full cover gives ptb, and no lebi applied gives the method alone. Partial
            // cover gives mix- plus the method, for example mix-zfb. With lebi 0 and nothing due,
            // no branch matches and paytype stays as it was.
            if (isSupportPtb) {
                //使用专属币
                if (mCurrentLebiValue > 0 && mDesultPrice == 0.0) {
                    mReq.paytype = ("ptb");
                }
                if (mCurrentLebiValue <= 0 && mDesultPrice > 0) {
                    mReq.paytype = (payType);
                }
                if (mCurrentLebiValue > 0 && mDesultPrice > 0) {
                    mReq.paytype = ("mix-" + payType);
                }
            } else {
                //使用平台币
                if (mCurrentPlatformValue > 0 && mDesultPrice == 0.0) {
                    mReq.paytype = ("coinpay");
                }
                if (mCurrentPlatformValue <= 0 && mDesultPrice > 0) {
                    mReq.paytype = (payType);
                }
                // Mirrors the lebi case with coinpay and coin-. For example, a platform balance of
                // 50 against 81 due leaves 31 to pay and sends coin- plus the method.
                if (mCurrentPlatformValue > 0 && mDesultPrice > 0) {
                    mReq.paytype = ("coin-" + payType);
                }

            }
        }
    }

    /**
     * Deductions apply in this order: the voucher first. For lebi, the balance comes off before
     * the discount; for platform, the discount comes off before the balance. The amounts written
     * to mReq here are read by preparePayParam and pay.
     */
    private void computeResultPrice() {
        if (isVoucher) {
            mDesultPrice = mReq.money - voucherMoney;
            // A voucher worth at least the order ends the pass early. For example, a voucher of 50
            // on an order of 30 gives -20, clamped to 0, with paytype coupon and voucherMoney
            // lowered to 30, so the text reads 代金劵减¥30.
            if (mDesultPrice <= 0) {
                mDesultPrice = (0);

                //代金劵支付
                mReq.paytype = "coupon";
                voucherMoney = mReq.money;
                mResultTv.setText(String.format(Locale.getDefault(), "代金劵减¥%d%s", voucherMoney, mDesultPrice != 0 ? mDesultPrice == mReq.money ? "还需支付¥" + mDesultPrice : ",还需支付¥" + mDesultPrice : ""));
                // The discount row is cleared here because the return below skips discountShow.
                discountRl.setVisibility(View.GONE);
                discountView.setText("");
                discountMoneyView.setText("");
                payTypeVisibility();
                return;
            }
            // Otherwise paytype is reset to empty so preparePayParam picks it afresh from payType.
            mReq.paytype = "";
        } else {
            mReq.paytype = "";
            mDesultPrice = mReq.money;
        }
        // With neither balance, the discount applies to what remains after the voucher. For
        // example, 100 at rate 0.9 gives discountMoney 10 and 90 due, computed as price minus
        // price times rate.
        if (!isSupportPtb && !isPlatform) {
            mReq.ptb_amt = (0);
            mReq.coin_amt = ("0");
            if (isDiscount() && mDesultPrice > 0) {
                discountMoney = OperationUtil.subtract(mDesultPrice, OperationUtil.multiply(mDesultPrice, getDiscount()));
                mDesultPrice = OperationUtil.subtract(mDesultPrice, discountMoney);
            }
            // The summary has voucher, discount and still-due parts. 还需支付 is left out when nothing
            // is due.
            if (isVoucher) {
                mResultTv.setText(String.format(Locale.getDefault(), "代金劵减¥%d,%s%s", voucherMoney,
                        isDiscount() ? "折扣减¥" + discountMoney : "",
                        mDesultPrice == 0 ? "" : mDesultPrice == mReq.money ? "还需支付¥" + mDesultPrice : isDiscount() ? ",还需支付¥" + mDesultPrice : "还需支付¥" + mDesultPrice));
            } else {
                mResultTv.setText(String.format(Locale.getDefault(), "%s%s", isDiscount() ? "折扣减¥" + discountMoney : "",
                        mDesultPrice == 0 ? "" : mDesultPrice == mReq.money ? "还需支付¥" + mDesultPrice : isDiscount() ? ",还需支付¥" + mDesultPrice : "还需支付¥" + mDesultPrice));
            }
        } else {
            if (isSupportPtb) {
                // Lebi: the balance is subtracted before the discount. For example, order 100,
                // voucher 10, lebi 30 and rate 0.9 give 60, then a discount of 6, leaving 54 due.
                mDesultPrice = (mReq.money - voucherMoney) - mCurrentLebiValue;
                if (isDiscount() && mDesultPrice > 0) {
                    discountMoney = OperationUtil.subtract(mDesultPrice, OperationUtil.multiply(mDesultPrice, getDiscount()));
                    mDesultPrice = OperationUtil.subtract(mDesultPrice, discountMoney);
                }
                // When lebi covers everything, ptb_amt is what remained after the voucher, not the
                // full balance. For example, lebi 120 against 90 gives ptb_amt 90 and 0 due, with
                // no discount because the remainder was not above 0.
                if (mDesultPrice <= 0) {
                    mDesultPrice = (0);
                    mReq.ptb_amt = ((mReq.money - voucherMoney));
                } else {
                    mReq.ptb_amt = (mCurrentLebiValue);
                }
                // A lebi value of 0 always sends ptb_amt 0.
                if (mCurrentLebiValue == 0) {
                    mReq.ptb_amt = (0);
                }

                mReq.coin_amt = ("0");
                // There are two text layouts: with a discount and something due, the discount part
                // is added; otherwise only the voucher, lebi and still-due parts appear.
                if (isDiscount() && mDesultPrice > 0) {
                    mResultTv.setText(String.format("%s%s%s%s", isVoucher ? "代金劵减¥" + voucherMoney + "," : "", mCurrentLebiValue == 0 ? "" : "专属币抵扣¥" + mReq.ptb_amt + ",",
                            isDiscount() ? "折扣减¥" + discountMoney : "",
                            mDesultPrice == 0 ? "" : mDesultPrice == mReq.money ? "还需支付¥" + mDesultPrice : isDiscount() ? ",还需支付¥" + mDesultPrice : "还需支付¥" + mDesultPrice));
                } else {
                    mResultTv.setText(String.format("%s%s%s", isVoucher ? "代金劵减¥" + voucherMoney + "," : "", mCurrentLebiValue == 0 ? "" : "专属币抵扣¥" + mReq.ptb_amt,
                            mDesultPrice == 0 ? "" : mDesultPrice == mReq.money ? "还需支付¥" + mDesultPrice : mCurrentLebiValue == 0 ? "还需支付¥" + mDesultPrice : ",还需支付¥" + mDesultPrice));
                }
                payTypeVisibility();
            } else {
                // 计算需要支付的平台币
                double money = mReq.money - voucherMoney;
                // Platform: the discount applies first, to the amount after the voucher. For
                // example, 100 with a voucher of 10 at rate 0.9 gives a discount of 9 and leaves
                // 81.
                if (isDiscount() && money > 0) {
                    discountMoney = OperationUtil.subtract(money, OperationUtil.multiply(money, getDiscount()));
                    money = OperationUtil.subtract(money, discountMoney);
                }
                // The balance is subtracted next. A balance of 50.5 leaves 30.5 due with coin_amt
                // 50.5; a balance of 200 leaves 0 due and coin_amt is the 81 actually needed, sent
                // as the double's text.
                mDesultPrice = (OperationUtil.subtract((money), (mCurrentPlatformValue)));
                if (mDesultPrice <= 0) {
                    mDesultPrice = (0);
                    mReq.coin_amt = money + "";
                } else {
                    mReq.coin_amt = (mCurrentPlatformValue) + "";
                }
                // A platform value of 0 sends coin_amt 0.
                if (mCurrentPlatformValue == 0.0) {
                    mReq.coin_amt = ("0");
                }

                mReq.ptb_amt = (0);
                mResultTv.setText(String.format("%s%s%s%s", isVoucher ? "代金劵减¥" + voucherMoney + "," : "",
                        isDiscount() ? "折扣减¥" + discountMoney + "," : "",
                        mCurrentPlatformValue == 0 ? "" : "平台币抵扣¥" + mReq.coin_amt,
                        mDesultPrice == 0 ? "" : mDesultPrice == mReq.money ? "还需支付¥" + mDesultPrice : mCurrentPlatformValue == 0 ? "还需支付¥" + mDesultPrice : ",还需支付¥" + mDesultPrice));
                payTypeVisibility();
            }
        }
        // Reached only when no voucher covered the whole order; refreshes method visibility and
        // the discount row.
        payTypeVisibility();
        discountShow();

    }

    /**
     * 折扣相关
     */
    private void discountShow() {
        // The discount row shows when a discount was taken and something is still due, or when the
        // platform balance is in use even with nothing due. Its label comes from
        // mPlatformEntity.discountStr.
        if (discountMoney > 0 && mDesultPrice > 0) {
            discountRl.setVisibility(View.VISIBLE);
            discountView.setText(mPlatformEntity.discountStr + "：");
            discountMoneyView.setText("-￥" + discountMoney);
        } else if (discountMoney > 0 && isPlatform) {
            discountRl.setVisibility(View.VISIBLE);
            discountView.setText(mPlatformEntity.discountStr + "：");
            discountMoneyView.setText("-￥" + discountMoney);
        } else {
            discountRl.setVisibility(View.GONE);
            discountView.setText("");
            discountMoneyView.setText("");
        }
    }

    private double getDiscount() {
        double discount = 1.0;
        // The rate comes from mPlatformEntity.discount. Any exception, including a missing entity
        // or non-numeric text, leaves 1.0, which means no discount.
        try {
            discount = Double.parseDouble(mPlatformEntity.discount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return discount;
    }

    /**
     * Only a rate strictly below 1.0 counts, so 1.0 or above means full price.
     */
    private boolean isDiscount() {
        return getDiscount() < 1.0;
    }

    /**
     * 注册微信和支付宝回调
     */
    public void registerPayCallPay() {

        mPayReceiver = new PayReceiver();

        // Listens for the aoy.wx.BroadcastRecevier action. RECEIVER_NOT_EXPORTED keeps other apps
        // from delivering it, and unregisterPayCallback must balance this registration.
        ContextCompat.registerReceiver(mActivtiy, mPayReceiver, new IntentFilter("aoy.wx.BroadcastRecevier"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        // Every outcome reports to the listener, hides loading and finishes the screen. Success
        // passes the orderId from the last pay response, an error passes code -999, and a cancel
        // passes -1.
        mPayReceiver.setOnPayInfoListener(new PayReceiver.onPayInfoListener() {

            @Override
            public void onSuccess(Context context) {
                if (mOnPayResultListener != null) {
                    mOnPayResultListener.onSuccess(1, orderId);
                }
                mActivityIBaseView.hideLoading();
                mActivtiy.finish();
            }

            @Override
            public void onError(String errorStr) {
                if (mOnPayResultListener != null) {
                    mOnPayResultListener.onError(-999, "用户充值失败");
                }
                mActivityIBaseView.hideLoading();
                mActivtiy.finish();
            }

            @Override
            public void onCancel() {
                if (mOnPayResultListener != null) {
                    mOnPayResultListener.onError(-1, "用户取消充值!");
                }
                mActivityIBaseView.hideLoading();
                mActivtiy.finish();
            }
        });
    }


    /**
     * 获取支付方式
     */
    private void getPayInfo(String roleId, String serverId) {
        // Loading stays visible until the response arrives. The request carries the token, the
        // order amount as text, the role, the server and the same channel rule as mReq.
        mActivityIBaseView.showLoading();
        ReqPayInfo reqPayInfo = new ReqPayInfo();
        reqPayInfo.token = UserManager.getInstance().getToken(mActivtiy);
        reqPayInfo.money = String.valueOf(mReq.money);
        reqPayInfo.roleId = roleId;
        reqPayInfo.serveId = serverId;
        if (TextUtils.isEmpty(HumeSDK.getChannel(mActivtiy))) {
            reqPayInfo.channel_id = DeviceManager.agentid;
        } else {
            reqPayInfo.channel_id = Integer.parseInt(HumeSDK.getChannel(mActivtiy));
        }
        // Network work runs on Schedulers.io() and results arrive on the main thread, so the
        // callbacks can touch views directly.
        ServiceApi2.getInstance().getPayInfo(reqPayInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PayInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<PayInfoBean> response) {
                        mActivityIBaseView.hideLoading();
                        PayInfoBean result = response.data;
                        // All setup of balances, vouchers and methods starts from this response.
                        preparePayType(result.payTypeList, result);
                    }

                    @Override
                    public void onFail(String msg) {
                        // A failed fetch shows the message and closes the screen.
                        mActivityIBaseView.showToast(msg);
                        mActivityIBaseView.hideLoading();
                        mActivityIBaseView.close();
                    }
                });
    }

    private void getPayVoucher(List<PayVoucherItem> listPayVoucher) {
        // The voucher row is shown even for an empty list. In that case isVoucherData stays false
        // and showVoucher opens nothing.
        voucherRl.setVisibility(View.VISIBLE);
        if (listPayVoucher != null && listPayVoucher.size() > 0) {
            // Counts vouchers whose minMoney is at most the order amount. For example, an order of
            // 50 with minimums 30, 50 and 100 counts 2.
            for (int i = 0; i < listPayVoucher.size(); i++) {
                if (mReq.money >= listPayVoucher.get(i).minMoney) {
                    usableVoucherCount++;
                }
            }
            setUpVoucher(listPayVoucher);
            // Preselection looks only at the first entry. If its minimum fits, its value and id
            // apply at once; otherwise the row reads 暂无可用 and no voucher is applied.
            PayVoucherItem payVoucherItem = listPayVoucher.get(0);
            if (mReq.money >= payVoucherItem.minMoney) {
                voucherOpenView.setText("-￥" + listPayVoucher.get(0).money);
                voucherOpenView.setTextColor(Color.parseColor("#F15847"));
                mReq.couponMemberId = payVoucherItem.id;
                voucherMoney = payVoucherItem.money;
                isVoucher = true;
            } else {
                voucherOpenView.setText("暂无可用");
                voucherOpenView.setTextColor(Color.parseColor("#999999"));
                mReq.couponMemberId = 0;
                voucherMoney = 0;
                isVoucher = false;
            }
            isVoucherData = true;
        } else {
            isVoucherData = false;
        }
    }

    public static boolean isEmulator(Context context) {
        return false;
    }

    /**
     * 准备显示支持支付方式
     */
    private void preparePayType(List<com.rennonix.sdk.bean.pay.PayTypeEntity> paytypes, PayInfoBean bean) {
        ArrayList<com.rennonix.sdk.bean.pay.PayTypeEntity> temp = new ArrayList<>();
        //模拟器上去除扫码支付
        if (isEmulator(mActivtiy)) {
            Iterator<PayTypeEntity> it = paytypes.iterator();
            while (it.hasNext()) {
                PayTypeEntity s = it.next();
                if (s.payType.contains("zfbsmzf")) {
                    it.remove();
                } else if (s.payType.contains("wxsmzf")) {
                    it.remove();
                }
            }
        }

        for (int i = 0; i < paytypes.size(); i++) {
            com.rennonix.sdk.bean.pay.PayTypeEntity payBean = paytypes.get(i);
            // ptb and coinpay are balances, not methods: they are routed to lebiCoin and
            // platformCoin and kept out of the grid list.
            if ("ptb".equals(payBean.payType) || "coinpay".equals(payBean.payType)) {
                if ("ptb".equals(payBean.payType)) {
                    lebiCoin(bean.lebiEntity);
                } else {
                    platformCoin(bean.platformEntity);
                }
            } else {
                temp.add(paytypes.get(i));
            }
        }
        // Vouchers are set up before the final computeResultPrice, so a preselected voucher is
        // included in the first total shown.
        getPayVoucher(bean.payVoucherEntity);
        // setupPayTypeData sets the default payType to the first remaining method.
        setupPayTypeData(temp);
        computeResultPrice();
    }


    //专属币

    private void lebiCoin(LebiEntity lebiEntity) {
        mLebiEntity = lebiEntity;
        // A positive balance shows the lebi row and checks its box, which unchecks the platform
        // box through the listeners. The amount is truncated, so 0.5 counts as 0.
        if ((int) Double.parseDouble(lebiEntity.amount) > 0) {
            privilegePlatformRl.setVisibility(View.VISIBLE);
            platformCheckBox.setChecked(false);
            privilegePtbCheckBox.setChecked(true);
        } else {
            privilegePlatformRl.setVisibility(View.GONE);
            platformCheckBox.setChecked(true);
            privilegePtbCheckBox.setChecked(false);
            setPayTypeDefaultHeight();
        }
        prepareLebi();
        computeResultPrice();
    }

    private void platformCoin(PlatformEntity platformEntity) {
        mPlatformEntity = platformEntity;
        // This check runs 5 ms later on the current thread's Looper, here the main thread, so it
        // runs after preparePayType returns. Its choice of box replaces whatever lebiCoin set: a
        // positive platform balance ends with the platform box checked even when lebi is also
        // positive.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Double.parseDouble(mPlatformEntity.amount) > 0.0) {
                    platformRl.setVisibility(View.VISIBLE);
                    platformCheckBox.setChecked(true);
                    privilegePtbCheckBox.setChecked(false);
                } else {
                    platformRl.setVisibility(View.GONE);
                    platformCheckBox.setChecked(false);
                    privilegePtbCheckBox.setChecked(true);
                    setPayTypeDefaultHeight();
                }
            }
        }, 5);
        // Meanwhile the amount is shown and applied right away.
        preparePlatform();
        computeResultPrice();
    }

    /**
     * 准备显示平台币
     */
    private void preparePlatform() {
        // The amount is shown as the double's text, for example 12.5. A missing entity or an empty
        // amount shows the current value and then applies 0.
        if (mPlatformEntity != null && !TextUtils.isEmpty(mPlatformEntity.amount)) {
            mPlatformTv.setText("" + Double.parseDouble(mPlatformEntity.amount));
            mCurrentPlatformValue = Double.parseDouble(mPlatformEntity.amount);
        } else {
            mPlatformTv.setText("" + mCurrentPlatformValue);
            mCurrentPlatformValue = 0.0;
        }
        // Always ends with the platform box checked, which unchecks the lebi box through the
        // listeners.
        platformCheckBox.setChecked(true);
        privilegePtbCheckBox.setChecked(false);
    }

    /**
     * 准备显示专属币
     */
    private void prepareLebi() {
        // Lebi is shown and applied truncated to a whole number.
        if (null != mLebiEntity && !TextUtils.isEmpty(mLebiEntity.amount)) {
            mPrivilegePtbTv.setText("" + (int) Double.parseDouble(mLebiEntity.amount));
            mCurrentLebiValue = (int) Double.parseDouble(mLebiEntity.amount);
        } else {
            mPrivilegePtbTv.setText("" + mCurrentLebiValue);
            mCurrentLebiValue = 0;
        }
        // A status of 0, or a missing entity, unchecks and disables the lebi box, so the user
        // cannot apply it by tapping.
        if (null != mLebiEntity) {
            if (mLebiEntity.status == 0) {
                mActivityIBaseView.showToast("专属币被冻结，请联系客服");
                privilegePtbCheckBox.setChecked(false);
                privilegePtbCheckBox.setEnabled(false);
            }
        } else {
            privilegePtbCheckBox.setChecked(false);
            privilegePtbCheckBox.setEnabled(false);
        }

    }

    /**
     * 发起支付请求，并按支付方式打开对应的支付页面
     *
     * @param reqPay
     */
    public void pay(final ReqPay reqPay) {
        // Logs the request, then may stop before sending anything if the chosen method needs an
        // app that is not installed.
        MLog.msg(Log.INFO, "reqPay :" + reqPay);
        String paytype = reqPay.paytype;
        MLog.msg(Log.INFO, "paytype :" + paytype);
        // This check reads the payType field, which holds the grid selection, and runs
        // FileUitl.isWeixinAvilible for any code containing wxpay, including wxpay-h5.
        if (!TextUtils.isEmpty(payType) && payType.contains("wxpay")) {
            //如果选中是微信支付，但是没有安装微信，则给出提示
            if (!FileUitl.isWeixinAvilible(mActivtiy)) {
                mActivityIBaseView.showToast("微信未安装,请安装后再进行支付");
                return;
            }
        }
        mActivityIBaseView.showLoading();
        // AppLogManager records the final pay type before the request is sent.
        AppLogManager.getInstance().setPayType(paytype);
        ServiceApi2.getInstance().pay(reqPay)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PayEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<PayEntity> response) {
                        PayEntity result = response.data;
                        // orderId is stored first so the receiver's success callback can report
                        // it.
                        orderId = result.orderId;
                        mActivityIBaseView.hideLoading();
                        // A payStatus of 1 finishes the screen here; the dispatch below still runs
                        // on the same response.
                        onRequestPaySucc(result);
                        // Dispatch uses substring matches in this order, and the first match wins.
                        // A mixed code such as coin-wx-wap or mix-old-zfb-wap therefore takes the
                        // same branch as the plain method.
                        if (reqPay.paytype.contains("old-zfb-wap")) {
                            MLog.msg(Log.INFO, "支付宝支付result :" + result);
                            // Without the app installed, the toast is shown and the screen is
                            // finished; no listener call is made on this path.
                            if (!FileUitl.isAliPayInstalled(mActivtiy)) {
                                mActivityIBaseView.showToast("支付宝未安装,请安装后再进行支付");
                                mActivtiy.finish();
                                return;
                            }
                            startAliH5pay(result.alipayParam.mwebUrl, PAY.ALIPAY.visibleName, result.alipayParam.referer, result.orderId);
                            MLog.msg(Log.INFO, "result :" + result);

                        } else if (reqPay.paytype.contains("wx-wap")) {
                            if (!FileUitl.isWeixinAvilible(mActivtiy)) {
                                mActivityIBaseView.showToast("微信未安装,请安装后再进行支付");
                                mActivtiy.finish();
                            } else {
                                startWxpayH5(result.wxpayh5.mwebUrl, PAY.WXPAY.visibleName, result.wxpayh5.referer, result.orderId);
                            }
                        } else if (reqPay.paytype.contains("zfbsmzf")) {
                            MLog.msg(Log.INFO, "支付宝扫码支付result :" + result);
                            // The returned mwebUrl is loaded as HTML text, with about:blank as the
                            // base URL, into a WebView built here with JavaScript enabled.
                            WebView mWebView = new WebView(mActivtiy);
                            mWebView.getSettings().setJavaScriptEnabled(true);
                            mWebView.loadDataWithBaseURL("about:blank", result.smParam.mwebUrl, "text/html", "UTF-8", null);

                        } else if (reqPay.paytype.contains("wxsmzf")) {
                            MLog.msg(Log.INFO, "微信扫码支付result.wxsmParam.mwebUrl :" + result.wxsmParam.mwebUrl);
                            // This branch and the ones after it hand the returned URL to
                            // ACTION_VIEW, so the system picks the app that opens it.
                            Intent intent = new Intent();
                            Uri uri = Uri.parse(result.wxsmParam.mwebUrl);
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            mActivtiy.startActivity(intent);

                        } else if (reqPay.paytype.contains("kdsm")) {
                            MLog.msg(Log.INFO, "微信扫码支付result.wxsmParam.mwebUrl :" + result.kdsmParam.mwebUrl);
                            Intent intent = new Intent();
                            Uri uri = Uri.parse(result.kdsmParam.mwebUrl);
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            mActivtiy.startActivity(intent);

                        } else if (reqPay.paytype.contains("wxpay-h5")) {
                            MLog.msg(Log.INFO, "微信扫码支付result.wxsmParam.mwebUrl :" + result.kdsmParam.mwebUrl);
                            Intent intent = new Intent();
                            Uri uri = Uri.parse(result.kdsmParam.mwebUrl);
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            mActivtiy.startActivity(intent);

                        } else if (reqPay.paytype.contains("xzzfbzf")) {
                            MLog.msg(Log.INFO, "现金支付宝支付result.xjZFParam.mwebUrl :" + result.xjZFParam.mwebUrl);
                            Intent intent = new Intent();
                            Uri uri = Uri.parse(result.xjZFParam.mwebUrl);
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            mActivtiy.startActivity(intent);

                        } else if (reqPay.paytype.contains("kdh5")) {
                            MLog.msg(Log.INFO, "酷点H5-支付result.xdh5Param.mwebUrl :" + result.xdh5Param.mwebUrl);
                            Intent intent = new Intent();
                            Uri uri = Uri.parse(result.xdh5Param.mwebUrl);
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            mActivtiy.startActivity(intent);

                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // A failed order request keeps the screen open and reports code 1000 with
                        // the server message.
                        mActivityIBaseView.showToast(msg);
                        mActivityIBaseView.hideLoading();
                        if (mOnPayResultListener != null) {
                            mOnPayResultListener.onError(1000, msg);
                        }

                    }


                });
    }

    /**
     * 一步成功，充值成功
     */
    public void onRequestPaySucc(final PayEntity result) {
        // A payStatus of 1 completes the order without any outside page: the listener gets code 1
        // and orderId, and the screen closes.
        if (result.payStatus == 1) {
            if (mOnPayResultListener != null) {
                mOnPayResultListener.onSuccess(1, orderId);
            }
            mActivityIBaseView.showToast("充值成功");
            mActivtiy.finish();
        }
    }

    /**
     * 异步输出支付参数
     */
    public void startIPayNow(final ReqPay reqPay, String ipay) {
        // The ipay text goes through GetMessage, which returns it unchanged from the background
        // thread and logs it on the main thread.
        new GetMessage().execute(ipay);
    }

    /**
     * 打开H5支付页面
     */
    public void startWxpayH5(String mwebUrl, String name, String referer, String orderId) {
        // Both H5 starters pass the URL, title, referer and order id to
        // ViewManager.startH5PayWebActivity with the same true flag.
        ViewManager.startH5PayWebActivity(true, mwebUrl, name, mActivtiy, referer, orderId);
    }

    public void startAliH5pay(String alipayUrl, String name, String referer, String orderId) {
        ViewManager.startH5PayWebActivity(true, alipayUrl, name, mActivtiy, referer, orderId);
    }

    /**
     * Entries containing "xzzfsmf" are removed, and the first remaining entry becomes the default
     * method. With none left, payType keeps its empty default.
     */
    private void setupPayTypeData(ArrayList<com.rennonix.sdk.bean.pay.PayTypeEntity> temp) {
        Iterator<PayTypeEntity> it = temp.iterator();
        while (it.hasNext()) {
            PayTypeEntity s = it.next();
            if (s.payType.contains("xzzfsmf")) {
                it.remove();
            }
        }

        if (!temp.isEmpty()) {
            payType = temp.get(0).payType;
        }
        initPayTypeRecyclerView(temp);

    }

    private void initPayTypeRecyclerView(List<PayTypeEntity> temp) {
        //初始化分割线
        GridLayoutDivider divider = new GridLayoutDivider.Builder()
                .setOrientation(LinearLayout.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(mActivtiy, 12))
                .setSideDividerThickness(DisplayUtil.dp2px(mActivtiy, 12))
                .build();
        // Tapping a method updates both payType and mReq.paytype. A later computeResultPrice
        // clears only mReq.paytype, and preparePayParam rebuilds it from payType.
        PayTypeAdapter payTypeAdapter = new PayTypeAdapter(temp, new PayTypeAdapter.Callback() {
            @Override
            public void callback(PayTypeEntity payTypeEntity) {
                payType = payTypeEntity.payType;
                mReq.paytype = (payTypeEntity.payType);
            }
        });
        // Methods are laid out two per row with transparent 12 dp gaps.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivtiy, 2);
        payTypeRecyclerView.setAdapter(payTypeAdapter);
        payTypeRecyclerView.setLayoutManager(gridLayoutManager);
        payTypeRecyclerView.addItemDecoration(divider);
    }

    /**
     * 在后台取出参数，完成后输出日志
     */
    private class GetMessage extends AsyncTask<String, Integer, String> {

        /**
         * Returns the first argument unchanged; AsyncTask runs this method on a background thread.
         */
        @Override
        protected String doInBackground(String... params) {
            return params[0];

        }

        /**
         * Runs on the main thread after doInBackground and logs the result through MgLog.
         */
        @Override
        protected void onPostExecute(String result) {
            MgLog.msg(result);
        }
    }


    /**
     * 支付方式类型
     */
    public enum PAY {
        /**
         * Each constant carries a code matched against pay type strings, an icon resource name and
         * a display name. pay reads visibleName as the page title.
         */
        WXPAY("wx", 0.00, false, "rennonix_image_wxpay", "微信支付"),
        ALIPAY("zfb", 0.00, false, "rennonix_image_alipay", "支付宝"),
        ZFBSM("zfbsmzf", 0.00, false, "rennonix_image_zfbsm", "支付宝扫码支付"),
        WXSM("wxsmzf", 0.00, false, "rennonix_image_wxsmzf", "微信扫码支付"),
        XZZFB("xzzfbzf", 0.00, false, "rennonix_image_alipay_xianjin", "支付宝现金支付"),
        KDH5("kdh5", 0.00, false, "rennonix_image_ku_dian", "酷点H5"),
        KDSM("kdsm", 0.00, false, "rennonix_image_wxsmzf", "微信支付"),
        KDWXPAY_H5("wxpay-h5", 0.00, false, "rennonix_image_wxpay", "微信H5支付"),
        ;
        /**
         * Intent extra keys read by onPCreate and initView; the money extra must be a double.
         */
        public static final String TAG_CHARGE_MONEY = "charge_money";
        public static final String TAG_CHARGE_ROLEID = "charge_roleid";
        public static final String TAG_CHARGE_ROLENAME = "charge_rolename";
        public static final String TAG_CHARGE_ROLELEVEL = "charge_rolelevel";
        public static final String TAG_CHARGE_PRODUCTNAME = "charge_productname";
        public static final String TAG_CHARGE_SERVERID = "charge_serverid";
        public static final String TAG_CHARGE_SERVERNAME = "charge_servername";
        public static final String TAG_CHARGE_ATTACH = "charge_attach";
        public String msg;
        public String name;
        public double amount;
        public boolean isCheck;
        public String iconName;
        public String visibleName;


        /**
         * amount and isCheck are fixed at 0.00 and false for every constant.
         */
        PAY(String name, double amount, boolean isCheck, String iconName, String visibleName) {

            this.name = name;
            this.amount = amount;
            this.isCheck = isCheck;
            this.iconName = iconName;
            this.visibleName = visibleName;
        }
    }
}
