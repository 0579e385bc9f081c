/*
 * Keeps one Tencent QQ SDK instance for QQ login. initLogin creates it only when the "qqAppId"
 * asset value is non-empty. Until then, login and logout return at once without calling the
 * listener, and getTencent returns null.
 */
package com.rennonix.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.tauth.Tencent;
import com.rennonix.sdk.mvp.presenter.LoginUserNameFragmentPresenter;
import com.yy.sdk.utils.FileUtil;

public class LoginQqManager {
    private Tencent mTencent;
    private static LoginQqManager loginQqManager;

    private LoginQqManager() {
    }

    public static LoginQqManager getInstance() {
        if (loginQqManager == null) {
            synchronized (LoginQqManager.class) {
                if (loginQqManager == null) {
                    loginQqManager = new LoginQqManager();
                }
            }
        }
        return loginQqManager;
    }

    public void initLogin(Context context) {
        // Set on every call, even when no app id is found and no instance is made.
        Tencent.setIsPermissionGranted(true);
        String qqAppId = FileUtil.assetFileName(context, "qqAppId");
        if (!TextUtils.isEmpty(qqAppId)) {
            // Built with the application context, so the instance does not hold on to the Context
            // passed in.
            mTencent = Tencent.createInstance(qqAppId, context.getApplicationContext());
        }
    }

    public Tencent getTencent(){
        return mTencent;
    }

    public void login(Activity activity, LoginUserNameFragmentPresenter.LoginListener listener) {
        if (mTencent == null) {
            return;
        }
        // A valid session left from an earlier authorisation is logged out first, so each tap
        // authorises again and the listener is called.
        if (!mTencent.isSessionValid()) {

            mTencent.login(activity, "all", listener);
        } else {
            mTencent.logout(activity);
            mTencent.login(activity, "all", listener);
        }

    }

    /**
     * Only a valid session is logged out; without one, nothing is called.
     */
    public void logout(Context context) {
        if(mTencent==null){
            return;
        }
        if (mTencent.isSessionValid()) {
            mTencent.logout(context);
        }

    }
}
