/*
 * Shows a recharge screen with a platform-coin balance, a four-column grid of preset amounts
 * linked to an editable amount field, a choice between the logged-in account and a typed other
 * account, and a collapsible two-column list of payment types fetched from the server.
 * initFragment runs initView, initListener and initData in that order, because the listeners use
 * the views found first and the amount watcher uses the grid adapter that initListener builds. The
 * fields amount, payType, accountType and username hold the current choices. pay() sends them to
 * PlatformMoneyPresenter for an order and passes the result to PayManager. A PayManager result
 * callback registered at start refreshes the balance after a successful payment, and onDestroy
 * unregisters it.
 */
package com.rennonix.sdk.ui.pay;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.bean.pay.PayBean;
import com.rennonix.sdk.bean.pay.PayTypeBean;
import com.rennonix.sdk.bean.pay.PlatformBean;
import com.rennonix.sdk.dialog.NormalDialog;
import com.rennonix.sdk.listener.OnInterfaceCalledData;
import com.rennonix.sdk.listener.OnPayResultListenter;
import com.rennonix.sdk.mvp.presenter2.pay.PlatformMoneyPresenter;
import com.rennonix.sdk.ui.FloatActivity;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;
import com.rennonix.sdk.widget.recyclerview.itemDecoration.decorations.GridLayoutDivider;
import com.yy.sdk.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 支付中心
 */
public class PayCenterFragment extends BaseFirstFragment {
    private RecyclerView recyclerView;
    private TextView payTypeArrowView;
    private TextView platformMoneyView;
    private TextView confirmPayView;
    /**
     * payMoneyView holds the amount to charge and is kept in step with the grid. otherAccountView
     * holds the name typed for the other account.
     */
    private EditText payMoneyView,otherAccountView;
    private RecyclerView payTypeRecyclerView;
    private PlatformMoneyPresenter presenter;
    /**
     * Default payment type, used until the server's payment-type list arrives; setupPayTypeData
     * then replaces it with the first remaining entry, if any.
     */
    private String payType = "wx-wap";
    /**
     * Amount string sent with the order. It starts at 10, which initListener also writes into the
     * amount field, and is then overwritten by grid taps and typed edits.
     */
    private String amount = "10";
    private PayMoneyAdapter adapter;
    private RelativeLayout currentAccountRlView;
    private ImageView currentAccountBgView, otherAccountBgView;
    private RelativeLayout otherAccountRlView;
    /**
     * These codes are sent unchanged as accountType in presenter.pay and also pick the branch in
     * the confirm click.
     */
    private static final String CURRENT_ACCOUNT="1";//当前账户
    private static final String OTHER_ACCOUNT="2";//其他账户
    /**
     * Account that receives the recharge. initView and currentAccount take it from UserManager,
     * and otherAccount takes the trimmed field text, which may be empty.
     */
    private String username="";
    private String accountType=CURRENT_ACCOUNT;
    private NestedScrollView scrollView;
    @Override
    public View getContentView() {
        return LayoutInflater.from(getActivity())
                .inflate(MResource.getIdByName(getActivity(), "layout",
                        "rennonix_layout_fragment_pay_center"), null);
    }

    @Override
    public void initFragment() {
        initView();
        initListener();
        initData();
        // Registered after initData so that presenter already exists when onSuccess uses it to
        // reload the balance. Errors only show a toast.
        PayManager.getInstance().registerPayCallPay(getActivity(), new OnPayResultListenter() {
            @Override
            public void onSuccess(int tag, String msg) {
                showToast("支付成功："+msg);
                presenter.platformMoney(new OnInterfaceCalledData() {
                    @Override
                    public void onCall(boolean isSuccess, Object data) {
                        if (isSuccess){
                            PlatformBean bean= (PlatformBean) data;
                            platformMoneyView.setText(String.format("平台币余额：%s",bean.amount));
                        }
                    }
                });
            }

            @Override
            public void onError(int tag, String msg) {
                showToast("支付失败："+msg);
            }
        });
    }

    /**
     * isOpen tracks whether the payment-type list is expanded. isSelect is raised by a grid tap
     * just before it writes the amount field, so the amount watcher can tell a tap from typing.
     */
    private boolean isOpen = false;
    private boolean isSelect = false;
    private void initView() {
        platformMoneyView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_platform_money"));
        TextView payDetailsView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_pay_details"));
        payMoneyView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_input_pay_money"));
        payDetailsView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the host to FloatActivity, so opening the details screen throws
                // ClassCastException if the fragment sits in any other activity.
                PayDetailsFragment fragment = new PayDetailsFragment();
                ((FloatActivity) mContext).goChildFragmentForWord(fragment);
            }
        }));

        TextView currentAccountView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_current_account"));
        currentAccountBgView= mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_current_account_bg"));
        currentAccountRlView= mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_current_account_rl"));
        // The label and username both come from UserManager, so the current account is the
        // starting selection, matching accountType's initial value.
        currentAccountView.setText(UserManager.getInstance().getUsername(mContext));
        username=UserManager.getInstance().getUsername(mContext);
        otherAccountView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_other_account"));
        otherAccountBgView= mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_other_account_bg"));
        otherAccountRlView= mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_other_account_rl"));
        recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_recyclerView"));
        payTypeRecyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_recyclerView_pay_type"));
        payTypeArrowView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_pay_type_arrow"));
        scrollView= mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_scrollView"));
        confirmPayView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_confirm"));
    }

    /**
     * Selects the logged-in account by resetting username from UserManager and swapping the
     * highlighted and plain backgrounds between the two rows. otherAccount does the mirror image.
     */
    private void currentAccount() {
        accountType=CURRENT_ACCOUNT;
        username=UserManager.getInstance().getUsername(mContext);
        currentAccountRlView.setBackgroundResource(MResource.getIdByName(mContext,"drawable","rennonix_drawable_account_pay"));
        currentAccountBgView.setBackgroundResource(MResource.getIdByName(mContext,"drawable","rennonix_bg_pay_selected"));

        otherAccountRlView.setBackgroundResource(MResource.getIdByName(mContext,"drawable","rennonix_drawable_account_pay_other"));
        otherAccountBgView.setBackgroundResource(MResource.getIdByName(mContext,"drawable","rennonix_drawable_account_unselected"));
    }
    /**
     * Reads the field's text at call time. Because the field's watcher calls this on every edit,
     * username follows the typing.
     */
    private void otherAccount() {
        accountType=OTHER_ACCOUNT;
        username=otherAccountView.getText().toString().trim();
        otherAccountRlView.setBackgroundResource(MResource.getIdByName(mContext,"drawable","rennonix_drawable_account_pay"));
        otherAccountBgView.setBackgroundResource(MResource.getIdByName(mContext,"drawable","rennonix_bg_pay_selected"));
        currentAccountRlView.setBackgroundResource(MResource.getIdByName(mContext,"drawable","rennonix_drawable_account_pay_other"));
        currentAccountBgView.setBackgroundResource(MResource.getIdByName(mContext,"drawable","rennonix_drawable_account_unselected"));
    }
    private void initListener() {
        initRecyclerView();
        currentAccountRlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentAccount();
            }
        });
        otherAccountRlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherAccount();
            }
        });
        otherAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherAccount();
            }
        });
        // Acting on ACTION_DOWN lets the first tap into the field both focus it and select the
        // other account. Returning false leaves the event to the EditText, so the cursor and
        // keyboard still behave normally.
        otherAccountView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN){
                    otherAccountView.requestFocus();
                    otherAccount();
                }
                return false;
            }
        });


        otherAccountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                otherAccount();
                // After an edit here, the button needs both a nonblank amount and a nonempty name.
                // A later amount edit recomputes the state from the amount alone.
                confirmPayView.setEnabled(checkPayEnabled() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Written before the watcher is attached, so this first value neither clears the grid
        // selection nor consumes isSelect.
        payMoneyView.setText(amount);
        payMoneyView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A write from a grid tap keeps the tapped cell highlighted and clears the flag. A
                // typed amount calls clearSelection() on the adapter and redraws the grid instead.
                if (isSelect) {
                    isSelect = false;
                } else {
                    adapter.clearSelection();
                    adapter.notifyDataSetChanged();
                }
                confirmPayView.setEnabled(checkPayEnabled());
                // Stored after the button state is updated. It is the trimmed text, so " 50 " is
                // sent as 50.
                amount = payMoneyView.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Collapsed, the payment-type list is clipped to 55dp. The arrow click toggles between
        // WRAP_CONTENT and this height and swaps the label and arrow icon to match.
        LinearLayout.LayoutParams paytypeLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(mContext, 55));
        payTypeArrowView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(mContext, "drawable", "rennonix_ic_arrow_down"), 0);
        payTypeArrowView.setText("更多支付方式");
        payTypeRecyclerView.setLayoutParams(paytypeLp);
        payTypeArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOpen = !isOpen;
                LinearLayout.LayoutParams paytypeLp;
                if (isOpen) {
                    paytypeLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    payTypeArrowView.setText("收起支付方式");
                    payTypeArrowView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(v.getContext(), "drawable", "rennonix_ic_arrow_up"), 0);
                    // Posted so the scroll runs after the new WRAP_CONTENT height is laid out.
                    // Scrolling right away would use the old, clipped height.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                } else {
                    paytypeLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(mContext, 55));
                    payTypeArrowView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(v.getContext(), "drawable", "rennonix_ic_arrow_down"), 0);
                    payTypeArrowView.setText("更多支付方式");

                }
                payTypeRecyclerView.setLayoutParams(paytypeLp);
            }
        });

        confirmPayView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The current account pays at once. The other account first needs a nonempty
                    // username and then a confirmation dialog that shows the name, and only its
                    // confirm calls pay().
                    if (accountType.equals(CURRENT_ACCOUNT)){
                        pay();
                    }else {
                        if (TextUtils.isEmpty(username)){
                            showToast("请输入要充值的账号");
                            return;
                        }
                        NormalDialog dialog = new NormalDialog(mContext, true, "提示", "请确认当前充值账号是否为："+username, "", "取消", "确认", new NormalDialog.Callback() {
                            @Override
                            public void confirm() {
                                pay();
                            }
                        });
                        dialog.show();
                    }
            }
        }));

        // Starts enabled, because the amount field already holds 10 at this point.
        confirmPayView.setEnabled(checkPayEnabled());
    }

    /**
     * The server creates the order from the current payType, amount, accountType and username.
     * PayManager then opens the payment flow for the same payType using the returned PayBean, even
     * if another type is tapped while the order is pending.
     */
    private void pay() {
        // Captured so that the type handed to PayManager is the one the order was created with.
        final String type = payType;
        presenter.pay(type, amount, accountType,username,new OnInterfaceCalledData() {
            @Override
            public void onCall(boolean isSuccess, Object data) {
                if (isSuccess) {
                    PayBean bean = (PayBean) data;
                    PayManager.getInstance().pay(getActivity(), type, bean);
                }
            }
        });
    }

    /**
     * Any nonblank trimmed amount text enables paying. Whitespace alone gives length 0 and
     * disables it.
     */
    private boolean checkPayEnabled() {
        String cash = payMoneyView.getText().toString().trim();
        return cash.length() > 0;
    }

    private void initRecyclerView() {
        // Transparent 12dp dividers on all edges only space the amount cells apart.
        GridLayoutDivider itemDecoration = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(mContext, 12))
                .setSideDividerThickness(DisplayUtil.dp2px(mContext, 12))
                .build();
        // Eight presets in a four-column grid make two rows. They are strings because they go
        // straight into the amount field and the order.
        ArrayList<String> list = new ArrayList<>();
        list.add("10");
        list.add("20");
        list.add("50");
        list.add("100");
        list.add("200");
        list.add("500");
        list.add("1000");
        list.add("2000");
        adapter = new PayMoneyAdapter(list, new PayMoneyAdapter.Callback() {
            @Override
            public void callback(String obj) {
                // isSelect must be raised before setText, because setText fires the watcher
                // synchronously and the flag keeps the tapped cell highlighted. setSelection moves
                // the cursor to the end, for example index 3 for 100.
                isSelect = true;
                amount = obj;
                payMoneyView.setText(obj);
                payMoneyView.setSelection(obj.length());
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(itemDecoration);
    }

    private void initPayTypeRecyclerView(List<PayTypeBean> list) {
        GridLayoutDivider itemDecoration = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(mContext, 12))
                .setSideDividerThickness(DisplayUtil.dp2px(mContext, 14))
                .build();

        // This local adapter hides the amount grid's field of the same name. A tap on a payment
        // type only updates payType, which the next pay() reads.
        PayTypeAdapter adapter = new PayTypeAdapter(list, new PayTypeAdapter.Callback() {
            @Override
            public void callback(PayTypeBean payTypeBean) {
                payType = payTypeBean.payType;
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        payTypeRecyclerView.setAdapter(adapter);
        payTypeRecyclerView.setLayoutManager(gridLayoutManager);
        payTypeRecyclerView.addItemDecoration(itemDecoration);
    }

    private void initData() {
        // Created here and attached to this fragment. The balance and payment-type requests below
        // and the later PayManager callback all go through it.
        presenter = new PlatformMoneyPresenter();
        presenter.attachView(this);
        presenter.platformMoney(new OnInterfaceCalledData() {
            @Override
            public void onCall(boolean isSuccess, Object data) {
                if (isSuccess) {
                    PlatformBean bean = (PlatformBean) data;
                    // The amount is parsed before formatting, so a server value of 10 shows as
                    // 10.0. A non-numeric value makes parseDouble throw NumberFormatException.
                    platformMoneyView.setText(String.format("平台币余额：%s", Double.parseDouble(bean.amount)));
                }
            }
        });
        presenter.payTypeList(new OnInterfaceCalledData() {
            @Override
            public void onCall(boolean isSuccess, Object data) {
                if (isSuccess) {
                    // The converter hands an empty list over as "", which is no list.
                    List<PayTypeBean> list = data instanceof List ? (List<PayTypeBean>) data : new ArrayList<PayTypeBean>();
                    setupPayTypeData(list);
                }
            }
        });
    }

    private void setupPayTypeData(List<PayTypeBean> list) {
        // Filters in place through the iterator, which avoids ConcurrentModificationException.
        // This changes the list the presenter handed over.
        Iterator<PayTypeBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            PayTypeBean bean = iterator.next();
            // Any type whose payType contains this substring is dropped before selection and
            // display.
            if (bean.payType.contains("xzzfsmf")) {
                iterator.remove();
            }
        }

        // The first remaining entry becomes the selected type; with none, the default stays.
        if (!list.isEmpty()) {
            payType = list.get(0).payType;
        }
        // Built only after filtering and default selection, so the grid never shows a removed
        // entry.
        initPayTypeRecyclerView(list);
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void onDestroy() {
        // Releases the PayManager callback registered for this activity in initFragment and
        // detaches the presenter attached in initData.
        super.onDestroy();
        PayManager.getInstance().unregisterPayCallback(getActivity());
        presenter.detachView();
    }
}
