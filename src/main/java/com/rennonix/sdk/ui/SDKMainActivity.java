/*
 * Hosts the login flow. On creation it opens the auto-login page when a saved token exists and
 * auto-login is enabled, and otherwise the username login page. Activity results, and a back press
 * with an empty back stack, go to static listeners on SDKManagerPresenter.
 */
package com.rennonix.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.ViewManager;
import com.rennonix.sdk.mvp.presenter.SDKManagerPresenter;
import com.rennonix.sdk.util.MResource;

public class SDKMainActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "rennonix_layout_activity_sdkmain"));
        showLoginPage();
    }

    private void showLoginPage() {
        String token = UserManager.getInstance().getToken(this);
        // Both conditions must hold; a null or empty token leads to the username login page even
        // when auto-login is on.
        if (!TextUtils.isEmpty(token) && UserManager.getInstance().isAutoLogin(this)) {//自动登录
            ViewManager.startFragment(this, "com.rennonix.sdk.ui.AutoLoginFragment");
        } else {//账号登录
            ViewManager.startFragment(this, "com.rennonix.sdk.ui.LoginUserNameFragment");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Called without a null check, so activityResultListener must be set before any result
        // reaches this activity.
        SDKManagerPresenter.activityResultListener.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        //没有可返回的页面时视为取消登录
        if (SDKManagerPresenter.loginListener != null && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            SDKManagerPresenter.loginListener.onError(-10000, "登录取消");
        }
        super.onBackPressed();
    }
}
