/*
 * A demo screen that drives the YIYOU SDK. Each lifecycle event this activity overrides, and also
 * back presses, new intents, activity results and configuration changes, is passed to the SDK
 * singleton. One click handler serves seven buttons, which call login, logout, exit, pay, two
 * role-data uploads and the verified-info lookup. A successful login hides the login button and
 * shows the charge layout and the other action buttons. The logout callback registered in initView
 * reverses that. The pay request and the form-based role upload read the same role EditTexts.
 */
package com.velvolor.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.yy.sdk.YIYOUSDKManager;
import com.yy.sdk.bean.RoleInfo;
import com.yy.sdk.listener.LoginResultParam;
import com.yy.sdk.listener.OnExitCallback;
import com.yy.sdk.listener.OnLoginCallback;
import com.yy.sdk.listener.OnLogoutCallback;
import com.yy.sdk.listener.OnPayCallback;
import com.yy.sdk.listener.OnUploadCallback;
import com.yy.sdk.listener.OnVerifiedInfoCallback;
import com.yy.sdk.listener.PayParam;
import com.yy.sdk.listener.VerifiedInfoResult;
import com.yy.sdk.utils.MLog;

public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Log tag used only by the exit callbacks; login failure logs under its own tag.
     */
    private static final String TAG = "SDKSET";
    private EditText etMoney;
    private Button btnExitDemo;
    private Button btnChargeDemo;
    private Button btnLoginDemo;
    private Button btnUpdateRoleinfo;
    private Button btnUpdateRoleinfo2;
    private Button btnGetVerifiedInfo;
    private Button btnLogout;
    private LinearLayout layoutCharge;
    /**
     * Rebuilt from scratch on each role-upload click, so it holds only the last RoleInfo sent.
     */
    private RoleInfo roleInfo;
    /**
     * The application context, set in onCreate before getResId runs; getResId and the logout toast
     * depend on it being non-null.
     */
    private Context mContext;
    private EditText etRoleName;
    private EditText etRoleId;
    private EditText etRoleServiceId;
    private EditText etRoleServiceName;
    private CheckBox addRoleRb;
    private EditText etRoleSymoney;
    private EditText etRoleVip;
    private EditText etRoleLevel;
    private EditText etPartyName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before the decor view exists. hideSystemNavigationBar
        // calls getDecorView, which creates it, so these two lines cannot swap.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideSystemNavigationBar();
        // Assigned before setContentView because getResId below reads mContext.
        mContext = getApplicationContext();
        YIYOUSDKManager.getInstance().onCreate(this);
        // The layout is resolved by name at runtime rather than through R.layout. initView must
        // follow this call, because findViewById only sees inflated views.
        setContentView(getResId("activity_main", "layout"));
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        YIYOUSDKManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        YIYOUSDKManager.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        YIYOUSDKManager.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YIYOUSDKManager.getInstance().onRestart(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        YIYOUSDKManager.getInstance().onStart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YIYOUSDKManager.getInstance().onNewIntent(this, intent);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YIYOUSDKManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YIYOUSDKManager.getInstance().onDestroy(this);
    }

    @Override
    public void onBackPressed() {
      // super is not called, so the default back behaviour (finishing the activity) does not
      // happen here; back handling is left to the SDK.
      YIYOUSDKManager.getInstance().onBackPressed(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YIYOUSDKManager.getInstance().onConfigurationChanged(this, newConfig);
    }
    /**
     * Looks up every widget in the inflated layout and routes the seven buttons to onClick. It
     * also registers the logout callback once for the activity's lifetime.
     */
    private void initView() {
        etRoleName = findViewById(R.id.ed_role_role_name);
        etRoleId = findViewById(R.id.ed_role_role_id);
        etRoleServiceId = findViewById(R.id.ed_role_service_id);
        etRoleServiceName = findViewById(R.id.ed_role_service_name);
        addRoleRb = findViewById(R.id.add_role_rb);
        etRoleSymoney = findViewById(R.id.ed_role_role_symoney);
        etRoleVip = findViewById(R.id.ed_role_role_vip);
        etRoleLevel = findViewById(R.id.ed_role_role_level);
        etPartyName = findViewById(R.id.ed_partyName);
        btnChargeDemo = findViewById(R.id.btn_charge_demo);
        etMoney = findViewById(R.id.et_money);
        layoutCharge = findViewById(R.id.layoutCharge);
        btnLoginDemo = findViewById(R.id.btn_login_demo);
        btnExitDemo = findViewById(R.id.btn_exit_demo);
        btnUpdateRoleinfo = findViewById(R.id.btn_update_roleinfo);
        btnUpdateRoleinfo2 = findViewById(R.id.btn_update_roleinfo2);
        btnGetVerifiedInfo = findViewById(R.id.btn_getverifiedInfo);
        btnLogout = findViewById(R.id.btn_logout);
        btnLoginDemo.setOnClickListener(this);
        btnChargeDemo.setOnClickListener(this);
        btnExitDemo.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        btnUpdateRoleinfo.setOnClickListener(this);
        btnUpdateRoleinfo2.setOnClickListener(this);
        btnGetVerifiedInfo.setOnClickListener(this);

        // Restores the pre-login screen: only the login button is visible. This is the exact
        // inverse of the visibility changes in onLoginSuccess.
        YIYOUSDKManager.getInstance().setUserLogoutCallback(new OnLogoutCallback() {
            @Override
            public void onSuccess() {
                // Uses the application context, because the callback may outlive the click that
                // triggered it.
                Toast.makeText(mContext, "退出登录", Toast.LENGTH_SHORT).show();
                btnLoginDemo.setVisibility(View.VISIBLE);
                layoutCharge.setVisibility(View.GONE);
                btnUpdateRoleinfo.setVisibility(View.GONE);
                btnUpdateRoleinfo2.setVisibility(View.GONE);
                btnLogout.setVisibility(View.GONE);
                btnGetVerifiedInfo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Looks up a resource ID by its name and type inside this app's package, for example
     * ("activity_main", "layout"). getIdentifier returns 0 when no resource matches.
     */
    public int getResId(String pathName, String resType) {
        return mContext.getResources().getIdentifier(pathName, resType, mContext.getPackageName());
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's ID. Only the seven buttons wired in initView reach this
        // method.
        switch (v.getId()) {
            case R.id.btn_exit_demo:
                /********
                 * 当用户点击结束游戏时,需要调用SDK的"结束游戏"接口.以便弹出退出页
                 *
                 */
                YIYOUSDKManager.getInstance().exit(this, new OnExitCallback() {

                    @Override
                    public void success() {
                        Log.d(TAG, "exit success");
                        // Only the success path closes the activity; the fail path only logs.
                        finish();
                    }

                    @Override
                    public void fail() {
                        Log.d(TAG, "exit success");
                    }
                });
                break;
            case R.id.btn_login_demo:
                /********
                 * 需要给这个按钮设置点击事件,并且调用login的接口函数
                 */
                login();
                break;
            case R.id.btn_update_roleinfo:
                // Uploads fixed sample role values. roleCreateTime is the current epoch time in
                // milliseconds, and isCreateRole is always true here.
                roleInfo = new RoleInfo();
                roleInfo.serverId = "6";
                roleInfo.serverName ="游戏王者(超级安卓版)";
                roleInfo.roleId = "10";
                roleInfo.roleBalance = "30";
                roleInfo.roleLevel = "50";
                roleInfo.vipLevel = "100";
                roleInfo.roleName = "qqq";
                roleInfo.partyName = "200";
                roleInfo.roleCreateTime = String.valueOf(System.currentTimeMillis());
                roleInfo.isCreateRole = true;
                YIYOUSDKManager.getInstance().updateGameRoleData(this, roleInfo, new OnUploadCallback() {
                    @Override
                    public void upLoadSucced() {
                        Toast.makeText(MainActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void upLoadFail(int code, String msg) {
                        Toast.makeText(MainActivity.this, "upoloadfail{code=" + code + ",msg" + msg + "}", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.btn_update_roleinfo2:
                // Uploads the form values exactly as typed, with no trimming or checks. An empty
                // field is sent as an empty string, and isCreateRole follows the checkbox.
                roleInfo = new RoleInfo();
                roleInfo.serverId = etRoleServiceId.getText().toString();
                roleInfo.serverName = etRoleServiceName.getText().toString();
                roleInfo.roleId = etRoleId.getText().toString();
                roleInfo.roleBalance = etRoleSymoney.getText().toString();
                roleInfo.roleName = etRoleName.getText().toString();
                roleInfo.roleLevel = etRoleLevel.getText().toString();
                roleInfo.vipLevel = etRoleVip.getText().toString();
                roleInfo.partyName = etPartyName.getText().toString();
                roleInfo.roleCreateTime = String.valueOf(System.currentTimeMillis());
                roleInfo.isCreateRole = addRoleRb.isChecked();
                YIYOUSDKManager.getInstance().updateGameRoleData(this, roleInfo, new OnUploadCallback() {
                    @Override
                    public void upLoadSucced() {
                        Toast.makeText(MainActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void upLoadFail(int code, String msg) {
                        Toast.makeText(MainActivity.this, "upoloadfail{code=" + code + ",msg" + msg + "}", Toast.LENGTH_SHORT).show();
                    }
                });
                break;

            case R.id.btn_charge_demo:
                // The emptiness check trims the input, and parseInt below parses the trimmed text,
                // so " 5" is paid as 5.
                if (TextUtils.isEmpty(etMoney.getText().toString().trim())) {
                    Toast.makeText(MainActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // If parsing fails, the break inside the catch leaves the switch, so pay is
                    // never called. For example, "12.5" shows the amount-error toast and sends
                    // nothing.
                    int money = 0;
                    try {
                        // The hint is set on each attempt but only shows while the field is empty.
                        etMoney.setHint("只能是整数");
                        money = Integer.parseInt(etMoney.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Toast.makeText(MainActivity.this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    PayParam param = new PayParam();
                    // Each of these role fields falls back to a fixed default when its EditText is
                    // empty. Unlike the amount, they are not trimmed, so a field holding only
                    // spaces is sent as typed.
                    param.roleId = TextUtils.isEmpty(etRoleId.getText().toString()) ? "id1" : etRoleId.getText().toString();
                    // Re-serialises the parsed int, so an input of "05" is sent as "5".
                    param.money = money + "";
                    param.serverid = TextUtils.isEmpty(etRoleServiceId.getText().toString()) ? "11111" : etRoleServiceId.getText().toString();
                    param.serverName = TextUtils.isEmpty(etRoleServiceName.getText().toString()) ? "区服名称" : etRoleServiceName.getText().toString();
                    param.productName = "产品名称";
                    param.productDesc = "产品描述";
                    // The current time in milliseconds, so each pay request carries a different
                    // attach value.
                    param.attach = String.valueOf(System.currentTimeMillis());
                    param.roleName = TextUtils.isEmpty(etRoleName.getText().toString()) ? "龙天" : etRoleName.getText().toString();
                    param.roleLevel = TextUtils.isEmpty(etRoleLevel.getText().toString()) ? "角色等级" : etRoleLevel.getText().toString();
                    // The pay request reuses the role ID, server and name fields that
                    // btn_update_roleinfo2 uploads, so the two can be kept consistent from one
                    // form.
                    YIYOUSDKManager.getInstance().pay(this, param, new OnPayCallback() {
                        @Override
                        public void paySuccess(int code, String msg) {
                            Toast.makeText(MainActivity.this, "交易成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void payError(int code, String msg) {
                            Toast.makeText(MainActivity.this, "交易失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case R.id.btn_logout:
                // The toast shows immediately, without waiting for the SDK. The screen is reset
                // only when the OnLogoutCallback set in initView fires.
                YIYOUSDKManager.getInstance().logout(this);
                Toast.makeText(this,"sign out",Toast.LENGTH_SHORT).show();
                break;
            case  R.id.btn_getverifiedInfo:
                YIYOUSDKManager.getInstance().getVerifiedInfo(this, new OnVerifiedInfoCallback() {
                    @Override
                    public void requestSucc(VerifiedInfoResult verifiedInfoResult) {
                        // String.valueOf renders a null result as "null" rather than throwing.
                        Toast.makeText(MainActivity.this,String.valueOf(verifiedInfoResult),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void requestFail(int code, String msg) {

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Starts the SDK login flow. On success the screen switches to its logged-in layout; on
     * failure it stays unchanged, so the login button remains available for a retry.
     */
    private void login() {
        YIYOUSDKManager.getInstance().login(this, true, new OnLoginCallback() {

            /**
             * 此处返回的是一个LoginResultParam，
             *
             */
            public void onLoginSuccess(LoginResultParam loginResultParam) {
                MLog.msg(Log.DEBUG, "loginResultParam:" + loginResultParam);
                Toast.makeText(MainActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                // Mirrors the logout callback in initView: whatever is hidden here is shown there
                // and the reverse.
                btnLoginDemo.setVisibility(View.GONE);
                layoutCharge.setVisibility(View.VISIBLE);
                btnUpdateRoleinfo.setVisibility(View.VISIBLE);
                btnUpdateRoleinfo2.setVisibility(View.VISIBLE);
                btnLogout.setVisibility(View.VISIBLE);
                btnGetVerifiedInfo.setVisibility(View.VISIBLE);
            }

            /**
             * @param code 失败的code
             * @param msg  失败的原因
             */
            public void onLoginFailure(int code, String msg) {
                // The same code and message go to both the log and the toast.
                Log.e("YIYOUSDK", "登录失败 error code=" + code + "  msg =" + msg);
                Toast.makeText(MainActivity.this, "登录失败 error code=" + code + "  msg =" + msg, Toast.LENGTH_SHORT).show();
            }

        });
    }

    /*****
     * 隐藏系统导航栏的方法
     */
    private void hideSystemNavigationBar() {
        // API 12 to 18 hide the navigation bar only. API 11 and below are left unchanged.
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)) {
            View view = this.getWindow().getDecorView();
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // On KitKat and newer, IMMERSIVE_STICKY lets a swipe show the bars for a short time.
            // They then hide again without the app re-applying these flags.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
}
