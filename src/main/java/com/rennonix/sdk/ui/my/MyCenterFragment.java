/*
 * Personal center page of the floating window. It inflates a layout looked up by resource name,
 * binds eight NormalItemView rows and gives each a label and a click action; most actions push a
 * child fragment onto the FloatActivity, one shows a logout dialog and one opens a web page.
 * initFragment runs in a fixed order: views, then row listeners, then a user-info request, then a
 * receiver for ConstantsAction.MY_ACTION. The receiver re-runs the user-info request, so other
 * pages can broadcast that action to refresh the rows. One presenter is reused across reloads and
 * is detached in onDestroy along with the receiver.
 */
package com.rennonix.sdk.ui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.constants.ConstantsAction;
import com.rennonix.sdk.dialog.LogoutDialog;
import com.rennonix.sdk.entity.UserInfo;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.presenter.SDKManagerPresenter;
import com.rennonix.sdk.mvp.presenter2.account.LogoutPresenter;
import com.rennonix.sdk.mvp.presenter2.my.UserInfoPresenter;
import com.rennonix.sdk.ui.FloatActivity;
import com.rennonix.sdk.ui.FloatView;
import com.rennonix.sdk.ui.my.message.MessageFragment;
import com.rennonix.sdk.ui.my.service.ServiceFragment;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.widget.NormalItemView;
import com.yy.sdk.utils.MLog;

/**
 * 个人中心
 */
public class MyCenterFragment extends BaseFirstFragment {

    private NormalItemView systemMsgView;
    private NormalItemView updatePasswordView;
    private NormalItemView bindPhoneView;
    private NormalItemView certificationView;
    private NormalItemView switchAccountView;
    private NormalItemView websiteView;
    private NormalItemView agreementView;
    private NormalItemView serviceView;
    private UserInfoPresenter presenter;

    @Override
    public View getContentView() {
        // The layout id is resolved by name at runtime through MResource, and the view is inflated
        // with no parent.
        return LayoutInflater.from(getActivity()).inflate(
                MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_my_center"), null);
    }

    @Override
    public void initFragment() {
        // initView must run first because the later steps dereference the row fields it assigns;
        // the receiver is registered last, after the first request has been sent.
        initView();
        initUserMsgListener();
        initData();
        registerReceiver();
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConstantsAction.MY_ACTION);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; the receiver is
        // registered on mContext, so onDestroy must unregister it on that same context.
        ContextCompat.registerReceiver(mContext, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unregisterReceiver() {
        mContext.unregisterReceiver(receiver);
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any MY_ACTION broadcast starts a fresh user-info request and, on success, rewrites
            // the phone, certification and red-dot rows.
            initData();
        }
    };


    private void initView() {
        // Ids are looked up by name, so a renamed layout id gives 0 and findViewById returns null.
        systemMsgView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_system_msg_view"));
        updatePasswordView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_update_password_view"));
        bindPhoneView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_bind_phone_view"));
        certificationView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_certification_view"));
        switchAccountView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_switch_account_view"));
        websiteView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_skypegmwcn_view"));
        agreementView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_agreement_view"));
        serviceView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_service_view"));

        // The empty second argument is row content; for this row initData sets the red dot
        // instead.
        systemMsgView.load("系统消息", "", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                // Each navigation casts mContext to FloatActivity, so the host activity must be
                // one, or a ClassCastException is thrown.
                MessageFragment fragment = new MessageFragment();
                ((FloatActivity)mContext).goChildFragmentForWord(fragment);
            }
        });
    }

    private void initUserMsgListener() {
        updatePasswordView.load("修改密码", "", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                UpdatePasswordFragment fragment = new UpdatePasswordFragment();
                ((FloatActivity)mContext).goChildFragmentForWord(fragment);
            }
        });

        bindPhoneView.load("绑定手机", "", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                // The choice uses the cached user info from the last successful request: a null or
                // empty mobile opens BindPhoneFragment, any other value opens RebindPhoneFragment,
                // which prefills that number.
                if (TextUtils.isEmpty(UserManager.getInstance().getUserInfo().userInfo.mobile)) {
                    BindPhoneFragment fragment = new BindPhoneFragment();
                    ((FloatActivity)mContext).goChildFragmentForWord(fragment);
                } else {
                    RebindPhoneFragment fragment = new RebindPhoneFragment();
                    ((FloatActivity)mContext).goChildFragmentForWord(fragment);
                }
            }
        });

        certificationView.load("实名认证", "", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                CertificationShowFragment fragment = new CertificationShowFragment();
                ((FloatActivity)mContext).goChildFragmentForWord(fragment);
            }
        });

        switchAccountView.load("切换账号", "", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                // Nothing is logged out unless the user confirms in the dialog.
                new LogoutDialog(mContext, new LogoutDialog.Callback() {
                    @Override
                    public void confirm() {
                        new LogoutPresenter().logout(mContext, new OnInterfaceCalled() {
                            @Override
                            public void onCall(boolean isSuccess) {
                                // The local session is cleared whatever isSuccess is, so switching
                                // accounts goes ahead even when the server call reports failure.
                                UserManager.getInstance().logout(mContext);
                                // The host's logout listener is an optional static field and is
                                // skipped when none was set.
                                if(SDKManagerPresenter.logoutListener != null){
                                    SDKManagerPresenter.logoutListener.onSuccess();
                                }
                                MLog.msg("切换账号");
                                // The floating button is hidden before this page is closed.
                                FloatView.getInstance().hideFloat();
                                close();
                            }
                        });
                    }
                }).show();
            }
        });

        websiteView.load("示例官网", "", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                // The address comes from the cached user info and is handed to whichever app
                // handles ACTION_VIEW for that Uri.
                String url = UserManager.getInstance().getUserInfo().url;
                Intent intent = new Intent();
                Uri content_url = Uri.parse(url);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(content_url);
                mContext.startActivity(intent);
            }
        });

        agreementView.load("协议", "", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                MyAgreementFragment fragment = new MyAgreementFragment();
                ((FloatActivity) mContext).goChildFragmentForWord(fragment);
            }
        });

        serviceView.load("客服中心", "", new NormalItemView.ItemClickListener() {
            @Override
            public void onItemClick() {
                ServiceFragment fragment = new ServiceFragment();
                ((FloatActivity) mContext).goChildFragmentForWord(fragment);
            }
        });
    }

    private void initData() {
        // Created only once, so repeated initData calls from the receiver reuse the same attached
        // presenter.
        if(presenter == null){
            presenter = new UserInfoPresenter();
            presenter.attachView(this);
        }
        presenter.getUserInfo(new OnInterfaceCalled() {
            @Override
            public void onCall(boolean isSuccess) {
                // On failure the rows keep whatever they showed before.
                if (isSuccess) {
                    UserInfo userInfo = UserManager.getInstance().getUserInfo().userInfo;
                    bindPhoneView.setContent(userInfo.mobile);
                    // The isVisitor value from the response is shown as the certification row's
                    // text.
                    certificationView.setContent(userInfo.isVisitor);
                    // The unread system-message count drives the red dot on the first row.
                    systemMsgView.setRedDot(UserManager.getInstance().getUserInfo().systemMessageCount);
                }
            }
        });
    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must run exactly once per registration; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver();
        presenter.detachView();
    }
}
