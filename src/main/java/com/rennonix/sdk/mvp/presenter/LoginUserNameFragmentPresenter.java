/*
 * Runs the username and password login screen and routes each of its actions. onCreateView first
 * binds the views and their click and text listeners, then attaches a UserPresenter with this
 * object as its view, and then requests the remote config. The config reply decides which
 * third-party login icons and hint rows are shown. Password login, QQ login, the register, phone
 * and forgot-password links, and the saved-account dropdown each start from a click, and every
 * login click first requires the agreement box to be checked. QQ authorization passes from
 * LoginListener through getUnionId to UserPresenter.thirdLogin, and activity results come back
 * through a static listener on SDKManagerPresenter.
 */
package com.rennonix.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.mvp.IBaseView;
import com.rennonix.sdk.LoginQqManager;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.ViewManager;
import com.rennonix.sdk.adapter.UserAdapter;
import com.rennonix.sdk.bean.account.ConfigBean;
import com.rennonix.sdk.bean.account.UserEntity;
import com.rennonix.sdk.listener.OnActivityResultListener;
import com.rennonix.sdk.listener.OnInterfaceCalledData;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.Iface.ILoginUserNameFragmentPresenter;
import com.rennonix.sdk.mvp.presenter2.account.UserPresenter;
import com.rennonix.sdk.util.Constants;
import com.rennonix.sdk.util.DesUtil;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.util.MgLog;
import com.rennonix.sdk.view.OnClick;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Serves two roles: it handles the fragment's lifecycle, and it is the view that UserPresenter
 * calls back into through showToast, getContext and close.
 */
public class LoginUserNameFragmentPresenter implements  IViewContract.IUserView, ILoginUserNameFragmentPresenter ,IBaseView {
    private Fragment mFragment;
    private UserPresenter mUserPresenter;
    private View mRootView;

    /**
     * Rebuilt on every showHistoryUser call; the adapter callbacks dismiss it.
     */
    private PopupWindow mHistoryUserWindow;
    private UserAdapter mUserAdapter;

    private EditText mUsernameEt;
    private EditText mPasswordEt;
    private Button mLoginBtn;
    private CheckBox agreementCb;
    private ImageView loginWx;
    private ImageView loginQq;
    private LinearLayout otherHintLl;
    private LinearLayout otherLoginLl;
    private Space space;
    /**
     * Null until the config request succeeds; getConfig is the only place that assigns it.
     */
    private ConfigBean configBean;
    /**
     * Created only when the config enables QQ login. It receives both the login result and the
     * forwarded activity result.
     */
    private   LoginListener mListener;


    @Override
    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {

        // mRootView supplies the Context for showToast and UnionInfo, so toasts depend on this
        // assignment.
        mRootView = view;
        // mFragment must be set before initView, because every view lookup there resolves ids
        // through mFragment.getActivity().
        mFragment = fragment;
        initView(fragment, view);
        mUserPresenter = new UserPresenter();
        mUserPresenter.attachView(this);
        // Runs after attachView because getConfig goes through mUserPresenter.
        getConfig(view.getContext());

    }

    private void getConfig(Context context) {
        mUserPresenter.getConfig(new OnInterfaceCalledData() {
            @Override
            public void onCall(boolean isSuccess, Object baseEntity) {
                // On failure nothing is changed, so the other-login rows, the icons and the spacer
                // keep the visibility the layout gave them.
                if (isSuccess) {

                    configBean = (ConfigBean) baseEntity;
                    // If either QQ or WeChat login is enabled, the hint and icon rows are shown
                    // and the spacer is hidden; otherwise the spacer takes their place.
                    if (configBean.isOpenQqLogin() || configBean.isOpenWxLogin()) {
                        otherHintLl.setVisibility(View.VISIBLE);
                        otherLoginLl.setVisibility(View.VISIBLE);
                        space.setVisibility(View.GONE);
                    } else {
                        otherHintLl.setVisibility(View.GONE);
                        otherLoginLl.setVisibility(View.GONE);
                        space.setVisibility(View.VISIBLE);
                    }
                    configBean.isOpenWxLogin();
                    // QQ is initialised and the listener created only here, so mListener stays
                    // null whenever the config leaves QQ login off.
                    if (configBean.isOpenQqLogin()) {
                        LoginQqManager.getInstance().initLogin(context);
                       mListener=new LoginListener();
                    }

                    loginQq.setVisibility(configBean.isOpenQqLogin() ? View.VISIBLE : View.GONE);
                    loginWx.setVisibility(configBean.isOpenWxLogin() ? View.VISIBLE : View.GONE);
                    // Writes the config's app id into a static field that other code reading
                    // Constants will see.
                    Constants.WX_APP_ID = configBean.wx_apppid;
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        // Closing the screen without a logged-in user reports code -100 "exit login" to the
        // SDK-wide login listener, if one is registered.
        if (!UserManager.getInstance().isLogin()) {
            if (SDKManagerPresenter.loginListener != null)
                SDKManagerPresenter.loginListener.onError(-100, "exit login");
        }
        // Detaches after the check, so the presenter stops calling back into this view once the
        // fragment is gone.
        mUserPresenter.detachView();
    }

    /**
     * QQ results do not arrive here; the static listener set in initListener forwards them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void initView(Fragment fragment, View view) {


        // Ids are looked up by resource name at runtime through MResource rather than through
        // generated R constants.
        mUsernameEt =  view.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "rennonix_id_usernamelogin_et_username"));
        mPasswordEt = view.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "rennonix_id_usernamelogin_et_password"));
        mLoginBtn = view.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "rennonix_id_btn_usernamelogin_login"));
        LinearLayout toPhoneLv =  view.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "rennonix_id_usernamelogin_layout_phone"));
        otherHintLl = view.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "rennonix_other_hint_ll"));
        otherLoginLl = view.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "rennonix_other_login_ll"));
        loginWx = view.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "rennonix_login_wx"));
        loginQq = view.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "rennonix_login_qq"));
        space = view.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "rennonix_space"));
        otherLoginLl = view.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "rennonix_other_login_ll"));
        TextView toUserNameRegisterTv = view.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "rennonix_id_login_tv_toregister"));
        agreementCb = view.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "rennonix_id_usernamelogin_iv_autologin"));
        // Starts with the unchecked image, and the change listener in initListener swaps the image
        // from then on.
        agreementCb.setBackgroundResource(MResource.getIdByName(mFragment.getActivity(), "drawable", "rennonix_image_login_noselect"));
        TextView fogetPwd = view.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "rennonix_id_login_tv_forgetpwd"));

        mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance()); // 密码
        // Login sends the untrimmed field text, while the button's enabled state is judged on the
        // trimmed text in accountEnable.
        mLoginBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isCheckedAgreement()) {
                    showToast("请先阅读协议,同意并勾选协议");
                    return;
                }
                mUserPresenter.login(mFragment.getActivity(), true, mUsernameEt.getText().toString(), mPasswordEt.getText().toString());
            }
        }));
        toUserNameRegisterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Target fragments are named by class-name string and added to the back stack, so
                // Back returns to this login screen.
                ViewManager.startFragmentAddToBack(fragment, "com.rennonix.sdk.ui.RegisterFragment");
            }
        });
        toPhoneLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewManager.startFragmentAddToBack(fragment, "com.rennonix.sdk.ui.RegisterPhoneFragment");

            }
        });
        fogetPwd.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //忘记密码
                ViewManager.startFragmentAddToBack(fragment, "com.rennonix.sdk.ui.ForgetPasswordFragment");


            }
        }));

        loginWx.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isCheckedAgreement()) {
                    showToast("请先阅读协议,同意并勾选协议");
                    return;
                }

                loginWx();

            }
        }));
        loginQq.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isCheckedAgreement()) {
                    showToast("请先阅读协议,同意并勾选协议");
                    return;
                }

                // The QQ icon is made visible only when the config enables QQ login, and that same
                // case creates mListener. The cast assumes the fragment's host is an Activity.
                LoginQqManager.getInstance().login((Activity) getContext(),mListener);
            }
        }));

        view.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "rennonix_id_usernamelogin_iv_users")).setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHistoryUser();
            }
        }));

        // Runs last because it attaches listeners to agreementCb and both edit texts, which must
        // already be bound.
        initListener();
    }

    /**
     * Drops the saved accounts under the username field: choosing one fills in its name and
     * password, the cross removes it from the history.
     */
    private void showHistoryUser() {
        // With no saved accounts, only a toast is shown and no popup is built.
        final List<UserEntity> users = UserManager.getInstance().getLoginUserList(getContext());
        if (users.isEmpty()) {
            showToast("暂无历史账号");
            return;
        }
        // The inflated layout's root is the RecyclerView itself, hence the cast and the null
        // parent.
        RecyclerView list = (RecyclerView) LayoutInflater.from(getContext()).inflate(MResource.getIdByName(getContext(), "layout", "rennonix_layout_popup_user"), null);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        mUserAdapter = new UserAdapter(users, new UserAdapter.Callback() {
            @Override
            public void select(UserEntity user) {
                mUsernameEt.setText(user.username);
                try {
                    // The stored password is decoded with DesUtil's fixed key. If decoding fails,
                    // the username is still filled, the password field is cleared and the error is
                    // logged.
                    mPasswordEt.setText(DesUtil.decode(DesUtil.toHex(DesUtil.keyValue), user.password));
                } catch (Exception e) {
                    MgLog.msg("saved password unreadable: " + e);
                    mPasswordEt.setText("");
                }
                mHistoryUserWindow.dismiss();
            }

            @Override
            public void delete(UserEntity user) {
                // Deletes by username. The window closes only once the users list captured above
                // has become empty.
                UserManager.getInstance().deleteQuickUser(getContext(), user.username);
                if (users.isEmpty()) {
                    mHistoryUserWindow.dismiss();
                }
            }
        });
        list.setAdapter(mUserAdapter);
        // The popup is as wide as the username field and focusable (the last argument), so it
        // takes touches and the Back key while open.
        mHistoryUserWindow = new PopupWindow(list, mUsernameEt.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mHistoryUserWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mHistoryUserWindow.showAsDropDown(mUsernameEt);
    }

    private void loginWx() {
    }

    /**
     * Requests the QQ union id for the authorized token and hands it to thirdLogin with type "2".
     */
    private void getUnionId(final QQToken qqToken) {
        final UnionInfo unionInfo = new UnionInfo(mRootView.getContext(),
                qqToken);
        IUiListener unionIdListener = new IUiListener() {

            @Override
            public void onError(UiError uiError) {
                showToast("授权出错！");
            }

            @Override
            public void onComplete(Object response) {

                // A null response does nothing. A response without "unionid" throws JSONException,
                // which is printed, and no login is attempted.
                if (response != null) {
                    JSONObject jo = (JSONObject) response;
                    try {
                        String unionid = jo.getString("unionid");
                        mUserPresenter.thirdLogin(true, unionid, "2");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }

            public void onWarning(int code) {
                showToast("授权警告！");
            }

            @Override
            public void onCancel() {
                showToast("授权取消！");
            }
        };

        unionInfo.getUnionId(unionIdListener);
    }

    /**
     * Replaces the static result listener each time the view is built, so the most recently
     * created login screen receives results. Results are forwarded only once LoginQqManager holds
     * a Tencent instance, which happens after initLogin.
     */
    private void initListener() {

        //tencent 回调
        SDKManagerPresenter.activityResultListener = new OnActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (LoginQqManager.getInstance().getTencent() != null) {
                    Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
                }
            }
        };


        // Toggling the box swaps the checkbox image and recomputes whether the login button is
        // enabled.
        agreementCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    agreementCb.setBackgroundResource(MResource.getIdByName(mFragment.getActivity(), "drawable", "rennonix_image_login_select"));
                } else {
                    agreementCb.setBackgroundResource(MResource.getIdByName(mFragment.getActivity(), "drawable", "rennonix_image_login_noselect"));
                }
                mLoginBtn.setEnabled(accountEnable());
            }
        });
        // Every keystroke in either field re-evaluates accountEnable, which keeps the button state
        // in step with the input.
        mUsernameEt.addTextChangedListener(new TextWatcher() {
                                               @Override
                                               public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                               }

                                               @Override
                                               public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                   mLoginBtn.setEnabled(accountEnable());
                                               }

                                               @Override
                                               public void afterTextChanged(Editable s) {

                                               }
                                           }

        );
        mPasswordEt.addTextChangedListener(new TextWatcher() {
                                               @Override
                                               public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                               }

                                               @Override
                                               public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                   mLoginBtn.setEnabled(accountEnable());
                                               }

                                               @Override
                                               public void afterTextChanged(Editable s) {

                                               }
                                           }

        );
    }

    /**
     * True only when the trimmed username is non-empty and the trimmed password has 6 to 15
     * characters. For example, "  abc12 " trims to 5 characters and gives false, "abcdef" gives
     * true, and a 16-character password gives false.
     */
    private boolean accountEnable() {
        return mUsernameEt.getText().toString().trim().isEmpty() ||
                mPasswordEt.getText().toString().trim().length() < 6 ||
                mPasswordEt.getText().toString().trim().length() > 15 ? false : true;


    }

    /**
     * Checked by each login click, separately from accountEnable, so an enabled button can still
     * be refused with a toast.
     */
    private boolean isCheckedAgreement() {
        return agreementCb.isChecked() ? true : false;

    }

    /**
     * The loading and error callbacks from the view interfaces are no-ops for this screen.
     */
    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(mRootView.getContext(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErr() {

    }

    @Override
    public Context getContext() {

        // Returns the host activity, which Fragment.getActivity gives as null once the fragment is
        // detached.
        return mFragment.getActivity();
    }

    @Override
    public void close() {

        // Finishes the whole host activity, not just this fragment.
        mFragment.getActivity().finish();
    }

    /**
     * Receives the QQ authorization result started from the QQ icon, and also any activity result
     * that initListener forwards.
     */
    public class LoginListener implements IUiListener {

        public LoginListener() {

        }

        @Override
        public void onComplete(Object obj) {
             showToast("授权成功！");
            // Expects a JSONObject carrying openid, access_token and expires_in. A missing key
            // throws and is caught below, which stops the login.
            JSONObject jo = (JSONObject) obj;
            try {

                String openID = jo.getString("openid");
                String accessToken = jo.getString("access_token");
                String expires = jo.getString("expires_in");

                // Re-attaches the presenter if it was detached, so that thirdLogin's later
                // callbacks reach this view again.
                if(!mUserPresenter.isViewAttached()){
                    mUserPresenter.attachView(LoginUserNameFragmentPresenter.this);
                }

              final   Tencent mTencent = LoginQqManager.getInstance().getTencent();
                // Stores the id and token on the shared Tencent instance; the QQToken passed to
                // getUnionId is built from that state.
                mTencent.setOpenId(openID);
                mTencent.setAccessToken(accessToken, expires);
                QQToken qqToken = mTencent.getQQToken();
                    getUnionId(qqToken);


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * Logs the code, message and detail of the error, then shows the same warning toast used
         * for warnings.
         */
        @Override
        public void onError(UiError uiError) {
            Log.e("qqLogin", "uiError:" + uiError.toString());
            Log.e("qqLogin", "uiError.errorCod:" + uiError.errorCode);
            Log.e("qqLogin", "uiError.errorMessage:" + uiError.errorMessage);
            Log.e("qqLogin", "uiError.errorMessage:" + uiError.errorDetail);
            showToast("授权警告！");
        }

        @Override
        public void onCancel() {
          showToast("授权取消！");
        }

        /**
         * Appends the warning code to the toast text.
         */
        public void onWarning(int i) {
            showToast("授权警告！"+  i);
        }
    }



}
