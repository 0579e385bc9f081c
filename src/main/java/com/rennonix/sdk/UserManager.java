/*
 * Keeps the current session in the "wl" SharedPreferences file and the account history in
 * UserLoginInfoDao. It also holds an in-memory login flag, a user list and user info that are not
 * persisted. saveToken stores the token, user names and offline time, records the account with a
 * DesUtil-encoded password, and marks the session logged in. logout clears the flag and token and
 * notifies LoginQqManager and AppLogManager. The getters read stored values, defaulting to "" or
 * 0.
 */
package com.rennonix.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.rennonix.sdk.bean.account.UserEntity;
import com.rennonix.sdk.bean.account.UserListEntity;
import com.rennonix.sdk.bean.my.UserInfoBean;
import com.rennonix.sdk.service.db.impl.UserLoginInfoDao;
import com.rennonix.sdk.util.DesUtil;
import com.rennonix.sdk.util.MgLog;

import java.util.List;

public class UserManager {


    private static final String KEY = "wl";
    private static final String KEY_TOKEN = "wl_token";
    private static final String KEY_USERNAME = "wl_username";
    private static final String KEY_SUB_USERNAME = "wl_sub_username";
    private static final String KEY_OFFLINETIME = "wl_offlinetime";

    private static final String KEY_ISAUTO = "wl_isAuto_login";
    private static final String KEY_USERINFO = "wl_userinfo";

    private static UserManager mUserManager;

    private boolean isLogin = false;
    private UserListEntity entity ;
    private UserInfoBean userInfo;

    /**
     * Takes the class lock only while the field is still null, and checks again inside the lock so
     * that only one instance is built.
     */
    public static UserManager getInstance() {
        if (mUserManager == null) {
            synchronized (UserManager.class) {
                if (mUserManager == null) {
                    mUserManager = new UserManager();
                }
            }
        }
        return mUserManager;
    }


    /**
     * 保存用户信息的逻辑，服务端返回token之后进行保存
     * 保存用户信息到本地
     *
     * @param code
     */
    public void saveToken(Context context, boolean skipCheck, String code, String username, String password, String subUserName, long offLineTime) {
        AppLogManager.getInstance().setUserId(username);
        SharedPreferences sp = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_TOKEN, code);
        editor.putString(KEY_USERNAME, username);
        editor.putLong(KEY_OFFLINETIME, offLineTime);
        editor.putString(KEY_SUB_USERNAME, subUserName);
        //  apply() 并非同步方法。
        editor.apply();

        // Reads back through the same SharedPreferences object. That object already reflects the
        // values apply just put, even before they reach disk.
        MgLog.msg("saveToken manager get name =" + sp.getString(KEY_USERNAME, ""));
        MgLog.msg("saveToken manager get sub_name =" + sp.getString(KEY_SUB_USERNAME, ""));

        // With skipCheck false the account is always saved again. With true it is saved only when
        // the DAO has no entry for the name, so an existing record, including its stored password,
        // is left as is.
        if (!skipCheck) {
            saveUser(context, username, password);
        } else {
            boolean isExist = UserLoginInfoDao.getInstance(context).findUserLoginInfoByName(username);
            if (!isExist) {
                saveUser(context, username, password);
            }
        }
        isLogin = true;
    }

    /**
     * 清除用户的token
     */
    public void cleanToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only the token is removed. User names and offline time remain, so getUsername still
        // returns the last account after logout.
        editor.remove(KEY_TOKEN);
        //  apply() 并非同步方法。
        editor.apply();
    }

    /**
     * isSubUser picks the sub-account name. Either key returns "" when nothing has been saved.
     */
    public String getUsername(Context context,boolean isSubUser){
        SharedPreferences sp = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        if(isSubUser){
            return sp.getString(KEY_SUB_USERNAME,"");
        }
        return sp.getString(KEY_USERNAME, "");
    }

    public String getUsername(Context context){
        return getUsername(context,false);
    }


    public String getToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        MgLog.msg("getToken manager get name =" + sp.getString(KEY_USERNAME, ""));
        return sp.getString(KEY_TOKEN, "");
    }

    public long getKeyOfflinetime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        MgLog.msg("getToken manager get name =" + sp.getLong(KEY_OFFLINETIME, 0));
        // Returns 0 when no offline time has been saved.
        return sp.getLong(KEY_OFFLINETIME, 0);
    }


    public boolean isLogin() {
        return isLogin;
    }


    public void login() {
        isLogin = true;
    }

    /**
     * 是否自动登录
     *
     * @param context
     * @return
     */

    public boolean isAutoLogin(Context context) {
        return context.getSharedPreferences(KEY, Context.MODE_PRIVATE).getBoolean(KEY_ISAUTO, false);
    }

    /**
     * 保存是否自动登录
     *
     * @param context
     * @param isAutoLogin
     */

    public void saveAutoLogin(Context context, boolean isAutoLogin) {
        // Besides storing the preference, this marks the in-memory session as logged in, whichever
        // value is saved.
        context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit().putBoolean(KEY_ISAUTO, isAutoLogin).apply();
        isLogin = true;
    }


    /**
     * 保存用户密码
     */
    private void saveUser(Context context, String name, String password) {
        try {
            // The key given to DesUtil.encode is the hex form of DesUtil.keyValue. The DAO then
            // receives the encoded text.
            String mKey = DesUtil.toHex(DesUtil.keyValue);
            password = DesUtil.encode(mKey, password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserLoginInfoDao.getInstance(context).saveUserLoginInfo(name, password);

    }

    /**
     * 删除一个用户登录历史
     */
    public void deleteQuickUser(Context context, String name) {
        UserLoginInfoDao.getInstance(context).deleteUserLoginByName(name);
    }

    public List<UserEntity> getLoginUserList(Context context) {
        List<UserEntity> infos = UserLoginInfoDao.getInstance(context).getUserLoginInfo();
        return infos;
    }

    /**
     * Clears the flag and token, then logs out LoginQqManager and clears the AppLogManager user
     * id. Stored user names and login history are kept.
     */
    public void logout(Context context) {
        MgLog.msg("调用了logout");
        isLogin = false;
        cleanToken(context);
        LoginQqManager.getInstance().logout(context);
        AppLogManager.getInstance().setUserId(null);
    }

    /**
     * Held in memory only; it stays null until set and is not written to preferences.
     */
    public void setUserList(UserListEntity userList){
        this.entity = userList;
    }
    public UserListEntity getUserList(){
        return entity;
    }

    public void setUserInfo(UserInfoBean userInfo){
        this.userInfo = userInfo;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }
}
