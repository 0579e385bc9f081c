/*
 * Builds each kind of login request (password, registration, saved token, third party) and sends
 * it through one private login(). That method subscribes on io, tells an optional callback the
 * outcome and, on success, hands the LoginEntity to loggedIn. loggedIn saves the token and the
 * auto-login flag, tells the game's listener, then chooses the next step: the phone-binding
 * fragment, else certification, else it finishes the activity. isRealName is a separate check used
 * after phone binding. Every request carries the channel from channelId, and toasts reach the view
 * only while it is attached.
 */
package com.rennonix.sdk.mvp.presenter2.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.AppLogManager;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.ViewManager;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.bean.account.ConfigBean;
import com.rennonix.sdk.bean.account.LoginEntity;
import com.rennonix.sdk.bean.account.VerifiedInfoEntity;
import com.rennonix.sdk.entity.BaseRequset;
import com.rennonix.sdk.listener.LoginResult;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.listener.OnInterfaceCalledData;
import com.rennonix.sdk.mvp.BasePresenter;
import com.rennonix.sdk.mvp.presenter.SDKManagerPresenter;
import com.rennonix.sdk.service.net.req.ReqIsVerified;
import com.rennonix.sdk.service.net.req.ReqLogin;
import com.rennonix.sdk.service.net.req.ReqThirdLogin;
import com.rennonix.sdk.service.net.req.ReqToken;
import com.rennonix.sdk.service.net.serviceapi.DefaultObserver;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;
import com.rennonix.sdk.util.DialogUtil;
import com.rennonix.sdk.util.MgLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Account requests of the login screens. A login (by password, saved token, QQ or a new
 * registration) is kept by UserManager and reported to the game through
 * SDKManagerPresenter.loginListener; then the account's open steps follow in the login activity
 * (bind a phone, then certify the real name), or it closes.
 */
public class UserPresenter extends BasePresenter {
    /**
     * These are class names passed as plain strings to ViewManager.startFragment, so they must
     * match the fragment classes exactly.
     */
    private static final String BIND_PHONE = "com.rennonix.sdk.ui.BindPhoneFragment";
    private static final String CERTIFICATION = "com.rennonix.sdk.ui.CertificationFragment";

    /** The channel of the requests: the package's channel, or the agent id when it has none. */
    private static int channelId(Context context) {
        String channel = HumeSDK.getChannel(context);
        // An empty channel gives DeviceManager.agentid and "7" gives 7; a channel that is not a
        // number makes parseInt throw NumberFormatException.
        return TextUtils.isEmpty(channel) ? DeviceManager.agentid : Integer.parseInt(channel);
    }

    /** Answers the ConfigBean, or false and the server's message. */
    public void getConfig(final OnInterfaceCalledData listener) {
        BaseRequset req = new BaseRequset();
        req.channel_id = channelId(getView().getContext());
        ServiceApi2.getInstance().getConfig(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<ConfigBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<ConfigBean> response) {
                        // There is no attach check and no loading here; the listener gets the bean
                        // even if the view has gone.
                        listener.onCall(true, response.data);
                    }

                    @Override
                    public void onFail(String msg) {
                        MgLog.msg("getConfig fail: " + msg);
                        // On failure the second argument is the message string, not a ConfigBean,
                        // so the listener must check the flag before casting.
                        listener.onCall(false, msg);
                    }
                });
    }

    /**
     * @param saveUser true keeps this password in the login history, false only adds an account
     *                 the history does not have yet
     */
    public void login(Activity activity, boolean saveUser, String username, String password) {
        ReqLogin req = new ReqLogin();
        req.channel_id = channelId(activity);
        req.username = username;
        req.password = password;
        // skipCheck is the inverse of saveUser: a saveUser of true passes false to
        // UserManager.saveToken.
        login(activity, ServiceApi2.getInstance().login(req), !saveUser, password, null);
    }

    /** Registers the account and logs it in. */
    public void register(Activity activity, String username, String password) {
        ReqLogin req = new ReqLogin();
        req.channel_id = channelId(activity);
        req.username = username;
        req.password = password;
        // A registration always passes skipCheck false. Its callback reports the new account to
        // AppLogManager only on success, and it runs before loggedIn.
        login(activity, ServiceApi2.getInstance().register(req), false, password, new OnInterfaceCalled() {
            @Override
            public void onCall(boolean ok) {
                if (ok) {
                    AppLogManager.getInstance().register();
                }
            }
        });
    }

    /** Logs in with the saved token; when it is refused the username login page takes over. */
    public void autoLogin(final Activity activity) {
        ReqToken req = new ReqToken();
        req.channel_id = channelId(activity);
        req.token = UserManager.getInstance().getToken(activity);
        // Auto-login passes skipCheck true and an empty password because only the token is sent;
        // on failure the toast shows and then the username login page opens.
        login(activity, ServiceApi2.getInstance().autoLogin(req), true, "", new OnInterfaceCalled() {
            @Override
            public void onCall(boolean ok) {
                if (!ok) {
                    ViewManager.startFragment(activity, "com.rennonix.sdk.ui.LoginUserNameFragment");
                }
            }
        });
    }

    /**
     * @param type the third party: "2" = QQ
     */
    public void thirdLogin(boolean saveUser, String unionId, String type) {
        // The view's context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) getView().getContext();
        ReqThirdLogin req = new ReqThirdLogin();
        req.channel_id = channelId(activity);
        req.unionid = unionId;
        req.type = type;
        // As with password login, skipCheck is the inverse of saveUser; the password is empty.
        login(activity, ServiceApi2.getInstance().thirdLogin(req), !saveUser, "", null);
    }

    /**
     * After the phone step: a certified account calls back and closes the login activity; otherwise
     * the certification page takes over (no call back). A failed request is shown and called back
     * with false.
     */
    public void isRealName(String token, final OnInterfaceCalled listener) {
        final Activity activity = (Activity) getView().getContext();
        ReqIsVerified req = new ReqIsVerified();
        req.channel_id = channelId(activity);
        req.token = token;
        ServiceApi2.getInstance().verifyInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<VerifiedInfoEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<VerifiedInfoEntity> response) {
                        // Only an is_verified of "1" counts; the listener is told true before the
                        // activity finishes.
                        if (response.data != null && "1".equals(response.data.is_verified)) {
                            listener.onCall(true);
                            activity.finish();
                        } else {
                            // On this path loading is hidden through DialogUtil rather than the
                            // view, and the listener is not called.
                            DialogUtil.hideLoading();
                            ViewManager.startFragment(activity, CERTIFICATION);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // showToast does nothing without an attached view, but the listener still
                        // receives false.
                        showToast(msg);
                        listener.onCall(false);
                    }
                });
    }

    /**
     * This is the shared tail of every login. The answered callback, if any, hears the outcome
     * first, so its work, such as logging a registration or opening a page, happens before
     * loggedIn.
     */
    private void login(final Activity activity, Observable<BaseResponse<LoginEntity>> call, final boolean skipCheck,
                       final String password, final OnInterfaceCalled answered) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<LoginEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<LoginEntity> response) {
                        if (answered != null) {
                            answered.onCall(true);
                        }
                        // loggedIn reads response.data's fields directly, so a success must carry
                        // data.
                        loggedIn(activity, skipCheck, response.data, password);
                    }

                    @Override
                    public void onFail(String msg) {
                        showToast(msg);
                        if (answered != null) {
                            answered.onCall(false);
                        }
                    }
                });
    }

    private void loggedIn(Activity activity, boolean skipCheck, LoginEntity data, String password) {
        // Token, username, password, sub-username and offline time go to UserManager with
        // skipCheck, and auto-login is switched on, all before the game's listener hears of the
        // login.
        UserManager.getInstance().saveToken(activity, skipCheck, data.token, data.username, password, data.subUsername, data.offlineTime);
        UserManager.getInstance().saveAutoLogin(activity, true);
        LoginResult result = new LoginResult();
        result.token = data.token;
        result.username = data.username;
        // The listener is a static on SDKManagerPresenter; when the game set none, the login is
        // still saved and the next page still opens.
        if (SDKManagerPresenter.loginListener != null) {
            SDKManagerPresenter.loginListener.onSuccess(result);
        }
        // The order of the checks sets the flow. isBindMobile 0 with isVerified 0 opens phone
        // binding first; isBindMobile 1 with isVerified 0 opens certification; both 1 finishes the
        // activity. Any value other than 1 counts as not done.
        if (data.isBindMobile != 1) {
            ViewManager.startFragment(activity, BIND_PHONE);
        } else if (data.isVerified != 1) {
            ViewManager.startFragment(activity, CERTIFICATION);
        } else {
            activity.finish();
        }
    }

    /**
     * A toast is dropped when the view is detached, but the rest of each handler still runs.
     */
    private void showToast(String msg) {
        if (isViewAttached()) {
            getView().showToast(msg);
        }
    }
}
