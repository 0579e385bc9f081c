/*
 * Builds one Retrofit proxy of the Api interface, caches it, and hands it to every caller. Callers
 * subscribe to the Observables it returns; DefaultObserver is one observer for them, and it sends
 * any answer whose code is not 1 to onFail. On every call getInstance compares the address it
 * built with against Constants.API_BASE_URL using equals, so that setting must be filled before
 * the first call. Request objects go through ConverterFactory, and answers are parsed into
 * BaseResponse of each endpoint's data type. Many endpoints share one request class, so the fields
 * a caller fills decide what the server receives.
 */
package com.rennonix.sdk.service.net.serviceapi;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.bean.NotifyBean;
import com.rennonix.sdk.bean.PageBean;
import com.rennonix.sdk.bean.account.ConfigBean;
import com.rennonix.sdk.bean.account.LoginEntity;
import com.rennonix.sdk.bean.PrivacyPolicyBean;
import com.rennonix.sdk.bean.account.UserListEntity;
import com.rennonix.sdk.bean.account.VerifiedInfoEntity;
import com.rennonix.sdk.bean.activity.ActivityDetail;
import com.rennonix.sdk.bean.activity.ActivityItem;
import com.rennonix.sdk.bean.pay.PayBean;
import com.rennonix.sdk.bean.pay.PayDetailsItem;
import com.rennonix.sdk.bean.pay.PayEntity;
import com.rennonix.sdk.bean.pay.PayInfoBean;
import com.rennonix.sdk.bean.pay.PayTypeBean;
import com.rennonix.sdk.bean.pay.PlatformBean;
import com.rennonix.sdk.bean.my.UserInfoBean;
import com.rennonix.sdk.bean.gift.GiftCodeBean;
import com.rennonix.sdk.bean.gift.GiftItem;
import com.rennonix.sdk.bean.gift.MyGiftItem;
import com.rennonix.sdk.bean.my.IssueItem;
import com.rennonix.sdk.bean.my.MessageDetailsBean;
import com.rennonix.sdk.bean.my.MessageItem;
import com.rennonix.sdk.bean.pay.PayEntity;
import com.rennonix.sdk.bean.pay.PayInfoBean;
import com.rennonix.sdk.bean.voucher.MyVoucherItem;
import com.rennonix.sdk.bean.voucher.VoucherItem;
import com.rennonix.sdk.bean.water.OrderInfoBean;
import com.rennonix.sdk.bean.water.OrderItem;
import com.rennonix.sdk.entity.BaseRequset;
import com.rennonix.sdk.service.net.req.ReqActivity;
import com.rennonix.sdk.service.net.req.ReqAppInfo;
import com.rennonix.sdk.service.net.req.ReqCoin;
import com.rennonix.sdk.service.net.req.ReqGift;
import com.rennonix.sdk.service.net.req.ReqIsVerified;
import com.rennonix.sdk.service.net.req.ReqLogin;
import com.rennonix.sdk.service.net.req.ReqMessage;
import com.rennonix.sdk.service.net.req.ReqOrder;
import com.rennonix.sdk.service.net.req.ReqOrderInfo;
import com.rennonix.sdk.service.net.req.ReqPay;
import com.rennonix.sdk.service.net.req.ReqPassword;
import com.rennonix.sdk.service.net.req.ReqPage;
import com.rennonix.sdk.service.net.req.ReqPayInfo;
import com.rennonix.sdk.service.net.req.ReqVoucher;
import com.rennonix.sdk.service.net.req.ReqRebindPhone;
import com.rennonix.sdk.service.net.req.ReqThirdLogin;
import com.rennonix.sdk.service.net.req.ReqToken;
import com.rennonix.sdk.service.net.req.ReqRoleInfo;
import com.rennonix.sdk.service.net.req.ReqSms;
import com.rennonix.sdk.service.net.req.ReqUpdatePassword;
import com.rennonix.sdk.service.net.req.ReqUser;
import com.rennonix.sdk.service.net.serviceapi.dingding.ConverterFactory;
import com.rennonix.sdk.util.Constants;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The platform server's API, at util.Constants.API_BASE_URL (built again when that setting
 * changes). Every call is a POST with a JSON body.
 */
public class ServiceApi2 {
    /**
     * The cached proxy and the address it was built for; both are read and written only inside the
     * synchronized getInstance.
     */
    private static Api service;
    private static String baseUrl;

    public static synchronized Api getInstance() {
        // This is the first call, or the address changed since the last build. Switching servers
        // makes the next call build a new proxy, while Observables already obtained keep using the
        // old one.
        if (service == null || !Constants.API_BASE_URL.equals(baseUrl)) {
            // The address is stored before the build, so the next call compares against the
            // address this proxy actually uses.
            baseUrl = Constants.API_BASE_URL;
            // Retrofit needs a base URL ending in a slash, and the relative paths below resolve
            // under it. A base ending in /api becomes /api/, so v2.Game/notice goes to
            // /api/v2.Game/notice; without the slash, the api segment would be replaced.
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl + "/")
                    .addConverterFactory(ConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient.Builder().build())
                    .build()
                    .create(Api.class);
        }
        // Every caller gets the same proxy until the address changes.
        return service;
    }

    /**
     * RxJava2CallAdapterFactory.create() gives synchronous Observables. Nothing is sent until
     * subscription, the request runs on the thread that subscribes, and each new subscription
     * sends it again.
     */
    public interface Api {
        /**
         * The body is a bare BaseRequset with no call-specific fields, as for config and
         * agreement.
         */
        @POST("v2.Game/notice")
        Observable<BaseResponse<NotifyBean>> getNotify(@Body BaseRequset body);

        @POST("v2.User/verifyInfo")
        Observable<BaseResponse<VerifiedInfoEntity>> verifyInfo(@Body ReqIsVerified body);

        /**
         * Sends page and pageSize as strings; the items come back wrapped in PageBean.
         */
        @POST("v2.Order/list")
        Observable<BaseResponse<PageBean<OrderItem>>> order(@Body ReqOrder body);

        /**
         * Shares ReqOrderInfo with cancelOrder and payState; orderId and type choose the order.
         */
        @POST("v2.Order/info")
        Observable<BaseResponse<OrderInfoBean>> orderInfo(@Body ReqOrderInfo body);

        /**
         * Data is typed Object, so success or failure is known only from code and msg.
         */
        @POST("v2.Order/cancel")
        Observable<BaseResponse<Object>> cancelOrder(@Body ReqOrderInfo body);

        /**
         * money is a String here, while ReqPay sends money as an int.
         */
        @POST("v2.Pay/info")
        Observable<BaseResponse<PayInfoBean>> getPayInfo(@Body ReqPayInfo body);

        /**
         * The int fields money, couponMemberId and ptb_amt are always sent, as 0 when not set.
         */
        @POST("v2.Pay/create")
        Observable<BaseResponse<PayEntity>> pay(@Body ReqPay body);

        /** Whether a game order is paid yet (orderid and pay_status of PayEntity). */
        @POST("v2.Pay/state")
        Observable<BaseResponse<PayEntity>> payState(@Body ReqOrderInfo body);

        /**
         * Startup report of device brand, model and OS version; no data comes back.
         */
        @POST("v2.Game/startup")
        Observable<BaseResponse<Object>> submitAppInfo(@Body ReqAppInfo body);

        /**
         * List and detail share ReqActivity: the list fills page and pageSize, and the detail
         * fills id.
         */
        @POST("v2.Activity/list")
        Observable<BaseResponse<PageBean<ActivityItem>>> activity(@Body ReqActivity body);

        @POST("v2.Activity/info")
        Observable<BaseResponse<ActivityDetail>> activityDetails(@Body ReqActivity body);

        /**
         * Balance, channels, top-up and statement all take ReqCoin. Fields a call leaves null are
         * left out of the JSON.
         */
        @POST("v2.Coin/balance")
        Observable<BaseResponse<PlatformBean>> platformMoney(@Body ReqCoin body);

        /**
         * Data is a bare List, not a PageBean, so every channel arrives in one answer.
         */
        @POST("v2.Coin/payTypes")
        Observable<BaseResponse<List<PayTypeBean>>> payTypeList(@Body ReqCoin body);

        /** A platform-coin top-up, created unpaid: the channel to pay it through. */
        @POST("v2.Coin/recharge")
        Observable<BaseResponse<PayBean>> platformPay(@Body ReqCoin body);

        /**
         * Returns a statement page, filtered by ReqCoin's month and type.
         */
        @POST("v2.Coin/details")
        Observable<BaseResponse<PageBean<PayDetailsItem>>> platformPayDetails(@Body ReqCoin body);

        @POST("v2.Game/config")
        Observable<BaseResponse<ConfigBean>> getConfig(@Body BaseRequset body);

        /**
         * Register and login share ReqLogin and both answer with LoginEntity.
         */
        @POST("v2.User/register")
        Observable<BaseResponse<LoginEntity>> register(@Body ReqLogin body);

        @POST("v2.User/login")
        Observable<BaseResponse<LoginEntity>> login(@Body ReqLogin body);

        /**
         * Logs in from the token alone, with no password.
         */
        @POST("v2.User/autoLogin")
        Observable<BaseResponse<LoginEntity>> autoLogin(@Body ReqToken body);

        @POST("v2.User/thirdLogin")
        Observable<BaseResponse<LoginEntity>> thirdLogin(@Body ReqThirdLogin body);

        /**
         * Ends the session named by the token; its data is ignored.
         */
        @POST("v2.User/logout")
        Observable<BaseResponse<Object>> logout(@Body ReqToken body);
        @POST("v2.Game/agreement")
        Observable<BaseResponse<PrivacyPolicyBean>> privacyPolicy(@Body BaseRequset body);

        /** Sends an SMS code; for type forget data lists the accounts bound to the phone. */
        @POST("v2.Sms/send")
        Observable<BaseResponse<UserListEntity>> sendSms(@Body ReqSms body);

        /**
         * Checks a code that sendSms sent; the answer carries no data.
         */
        @POST("v2.Sms/check")
        Observable<BaseResponse<Object>> checkSms(@Body ReqSms body);

        /**
         * Answers without LoginEntity, unlike register, so no session comes back from it.
         */
        @POST("v2.User/phoneRegister")
        Observable<BaseResponse<Object>> phoneRegister(@Body ReqPassword body);

        /**
         * Besides phone and code, uid picks one of the accounts that sendSms listed for type
         * forget.
         */
        @POST("v2.User/resetPassword")
        Observable<BaseResponse<Object>> resetPassword(@Body ReqPassword body);

        @POST("v2.User/bindPhone")
        Observable<BaseResponse<Object>> bindPhone(@Body ReqUser body);

        @POST("v2.User/info")
        Observable<BaseResponse<UserInfoBean>> getUserInfo(@Body ReqUser body);

        @POST("v2.User/certification")
        Observable<BaseResponse<Object>> certification(@Body ReqUser body);

        /**
         * is_new_role is an int, so it is always sent, as 0 unless set.
         */
        @POST("v2.Role/upload")
        Observable<BaseResponse<Object>> uploadRole(@Body ReqRoleInfo body);

        @POST("v2.Gift/list")
        Observable<BaseResponse<PageBean<GiftItem>>> gift(@Body ReqGift body);

        /**
         * Of the receive calls, only this one returns data, a GiftCodeBean.
         */
        @POST("v2.Gift/receive")
        Observable<BaseResponse<GiftCodeBean>> giftReceive(@Body ReqGift body);

        @POST("v2.Gift/mine")
        Observable<BaseResponse<PageBean<MyGiftItem>>> myGift(@Body ReqGift body);

        @POST("v2.Voucher/list")
        Observable<BaseResponse<PageBean<VoucherItem>>> voucher(@Body ReqVoucher body);

        /**
         * Unlike giftReceive, receiving a voucher returns no data.
         */
        @POST("v2.Voucher/receive")
        Observable<BaseResponse<Object>> voucherReceive(@Body ReqVoucher body);

        @POST("v2.Voucher/mine")
        Observable<BaseResponse<PageBean<MyVoucherItem>>> myVoucher(@Body ReqVoucher body);

        /**
         * Only ReqVoucher.code carries the value to convert.
         */
        @POST("v2.Voucher/convert")
        Observable<BaseResponse<Object>> voucherConvert(@Body ReqVoucher body);
        @POST("v2.Message/list")
        Observable<BaseResponse<PageBean<MessageItem>>> message(@Body ReqMessage body);

        /**
         * id picks the message whose details come back.
         */
        @POST("v2.Message/info")
        Observable<BaseResponse<MessageDetailsBean>> messageDetails(@Body ReqMessage body);

        /**
         * Success shows only through code; the data is ignored.
         */
        @POST("v2.Message/readAll")
        Observable<BaseResponse<Object>> allRead(@Body ReqMessage body);

        /**
         * The only call taking a plain ReqPage: a page of customer-service issues.
         */
        @POST("v2.Service/issues")
        Observable<BaseResponse<PageBean<IssueItem>>> service(@Body ReqPage body);

        /**
         * The old password proves the user; password and repassword both go to the server.
         */
        @POST("v2.User/updatePassword")
        Observable<BaseResponse<Object>> updatePassword(@Body ReqUpdatePassword body);

        /**
         * Step one of three, in order: this call, then checkUnbindPhoneCode, then rebindPhone.
         */
        @POST("v2.User/unbindCode")
        Observable<BaseResponse<Object>> unbindPhoneCode(@Body ReqRebindPhone body);

        /**
         * Step two: checks the code that unbindPhoneCode sent to the bound phone.
         */
        @POST("v2.User/checkUnbindCode")
        Observable<BaseResponse<Object>> checkUnbindPhoneCode(@Body ReqRebindPhone body);

        /**
         * Step three: binds the new phone, proved by its own code.
         */
        @POST("v2.User/rebindPhone")
        Observable<BaseResponse<Object>> rebindPhone(@Body ReqRebindPhone body);
    }
}
