/*
 * Groups the view callbacks each SDK screen implements for its presenter. List screens extend
 * IRefreshView from the base contract and get one page of items through a single method. Detail
 * screens extend IBaseView and get a single bean.
 */
package com.rennonix.sdk.mvp;

import com.base.sdk.mvp.IBaseView;
import com.rennonix.sdk.bean.activity.ActivityDetail;
import com.rennonix.sdk.bean.activity.ActivityItem;
import com.rennonix.sdk.bean.pay.PayDetailsItem;
import com.rennonix.sdk.bean.gift.GiftItem;
import com.rennonix.sdk.bean.gift.MyGiftItem;
import com.rennonix.sdk.bean.voucher.MyVoucherItem;
import com.rennonix.sdk.bean.voucher.VoucherItem;
import com.rennonix.sdk.bean.my.IssueItem;
import com.rennonix.sdk.bean.my.MessageDetailsBean;
import com.rennonix.sdk.bean.my.MessageItem;
import com.rennonix.sdk.bean.water.OrderInfoBean;
import com.rennonix.sdk.bean.water.OrderItem;

import java.util.List;

/**
 * The SDK's view interfaces; IRefreshView comes from the base contract.
 */
public interface IViewContract extends com.base.sdk.mvp.IViewContract {

    /** An account screen's presenter acting as the view of its request presenters. */
    interface IUserView extends IBaseView {
    }

    /**
     * Receives the order rows of one loaded page.
     */
    interface IOrderView extends IRefreshView {
        void orderList(List<OrderItem> list);
    }

    /**
     * Receives one order's details.
     */
    interface IWaterDetailsView extends IBaseView {
        void waterDetails(OrderInfoBean orderInfoBean);
    }

    interface IActivityView extends IRefreshView {
        void activityList(List<ActivityItem> list);
    }

    interface IActivityDetailsView extends IBaseView {
        void activityDetails(ActivityDetail activityDetail);
    }

    /**
     * Receives entries of the platform-coin statement. Each amount is signed text.
     */
    interface IPlatformPayView extends IRefreshView {
        void platformPayList(List<PayDetailsItem> list);
    }

    interface IGiftView extends IRefreshView {
        void giftList(List<GiftItem> list);
    }

    interface IMyGiftView extends IRefreshView {
        void myGiftList(List<MyGiftItem> list);
    }

    /**
     * Receives vouchers of the center. Each one's receive value tells whether the user may still
     * take it.
     */
    interface IVoucherView extends IRefreshView {
        void voucherList(List<VoucherItem> list);
    }

    interface IMyVoucherView extends IRefreshView {
        void myVoucherList(List<MyVoucherItem> list);
    }

    /**
     * Receives system messages. isShow 1 on an item marks it unread.
     */
    interface IMessageView extends IRefreshView {
        void message(List<MessageItem> list);
    }

    interface IMessageDetailsView extends IBaseView {
        void messageDetails(MessageDetailsBean bean);
    }

    /**
     * Receives the customer service centre's common questions. Each answer is HTML.
     */
    interface IServiceView extends IRefreshView {
        void service(List<IssueItem> list);
    }
}
