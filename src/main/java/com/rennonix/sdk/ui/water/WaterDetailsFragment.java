/*
 * Shows the details of one order. The constructor fixes the type code and order id, initData asks
 * the presenter for that order, and waterDetails fills the labels and the circle-cropped logo when
 * the result arrives. The pay and shipment status labels get one colour for status 0 and another
 * for status 1. The back arrow returns to the previous child fragment of the FloatActivity host.
 */
package com.rennonix.sdk.ui.water;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.sdk.base.BaseFirstFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rennonix.sdk.bean.water.OrderInfoBean;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.presenter2.water.OrderPresenter;
import com.rennonix.sdk.ui.FloatActivity;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

public class WaterDetailsFragment extends BaseFirstFragment implements IViewContract.IWaterDetailsView {

    /**
     * Both values come from the list item tapped in WaterCenterFragment and are final, so one
     * instance always shows the same order.
     */
    private final String type;
    private final String orderId;
    private ImageView logoView;
    private TextView gameNameView, moneyView, payTypeView, payStatusView, shipmentsStatusView, orderTimeView, orderCodeView;
    private OrderPresenter presenter;

    public WaterDetailsFragment(String type, String orderId) {
        this.type = type;
        this.orderId = orderId;
    }

    @Override
    public View getContentView() {

        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_water_details"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {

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
        ImageView back = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_water_back"));
        // mContext must be a FloatActivity for this cast to succeed.
        back.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((FloatActivity) mContext).goChildFragmentBack();
            }
        }));

        logoView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_logo"));
        gameNameView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_game_name"));
        moneyView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_money"));
        payTypeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_pay_type"));
        payStatusView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_pay_status"));
        shipmentsStatusView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_shipments_status"));
        orderTimeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_order_time"));
        orderCodeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_order_code"));


    }

    private void initListener() {


    }

    /**
     * The presenter must be created and attached before orderInfo is called, because the fetched
     * order is delivered back to this view through waterDetails.
     */
    private void initData() {

        presenter = new OrderPresenter();
        presenter.attachView(this);
        presenter.orderInfo(type, orderId);
    }

    /**
     * Callback with the fetched order; all view filling happens in setupData.
     */
    @Override
    public void waterDetails(OrderInfoBean orderInfoBean) {

        setupData(orderInfoBean);
    }

    private void setupData(OrderInfoBean orderInfoBean) {

        gameNameView.setText(orderInfoBean.gameName);
        // The amount is joined to the currency suffix by string concatenation, so it is shown
        // exactly as received, with no rounding or formatting.
        moneyView.setText(orderInfoBean.amount + "元");
        payTypeView.setText(orderInfoBean.payTypeStr);
        payStatusView.setText(orderInfoBean.statusStr);
        shipmentsStatusView.setText(orderInfoBean.cpStatusStr);
        orderTimeView.setText(orderInfoBean.createTime);
        orderCodeView.setText(orderInfoBean.orderId);

        RequestOptions options = new RequestOptions()
                .placeholder(MResource.getIdByName(mContentView.getContext(), "drawable", "rennonix_ic_defaule_head"))
                .error(MResource.getIdByName(mContentView.getContext(), "drawable", "rennonix_ic_defaule_head"));


        RequestOptions optionscrop = RequestOptions.circleCropTransform();


        // Loads the logo as a bitmap with a circle-crop transform into logoView, with the request
        // tied to mContext.
        Glide.with(mContext).asBitmap().load(orderInfoBean.logo).apply(optionscrop).into(logoView);

        // Status 0 and 1 each set both status labels to one colour; any other value leaves
        // whatever colour the labels already had.
        switch (orderInfoBean.status) {

            case 0: {
                payStatusView.setTextColor(Color.parseColor("#F15847"));
                shipmentsStatusView.setTextColor(Color.parseColor("#F15847"));
                break;
            }
            case 1: {
                payStatusView.setTextColor(Color.parseColor("#333333"));
                shipmentsStatusView.setTextColor(Color.parseColor("#333333"));
                break;
            }
            default: {
                break;
            }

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
