/*
 * Demo screen that drives a game SDK through one singleton manager. Every activity lifecycle
 * event, plus back presses, new intents, results and configuration changes, is forwarded to the
 * manager with this activity. Buttons start login, payment, role data upload, verified-info
 * lookup, logout and exit, each reporting its outcome through a callback that shows a toast or log
 * line. The login success callback and the logout callback toggle the same set of controls, so the
 * screen switches between a logged-out state (login button only) and a logged-in state (payment
 * and account actions). The layout is resolved by name at runtime, so the application context must
 * be stored before the layout is set.
 */
package com.vellalor.channel;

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

import com.ql.sdk.QILINSDKManager;
import com.ql.sdk.bean.RoleInfo;
import com.ql.sdk.listener.LoginResultParam;
import com.ql.sdk.listener.OnExitCallback;
import com.ql.sdk.listener.OnLoginCallback;
import com.ql.sdk.listener.OnLogoutCallback;
import com.ql.sdk.listener.OnPayCallback;
import com.ql.sdk.listener.OnUploadCallback;
import com.ql.sdk.listener.OnVerifiedInfoCallback;
import com.ql.sdk.listener.PayParam;
import com.ql.sdk.listener.VerifiedInfoResult;
import com.ql.sdk.utils.MLog;

public class MainActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "SDKSET";

	private Button btnExitDemo;
	/**
	 * Rebuilt from scratch on each role upload click, so it only holds the data from the most
	 * recent upload.
	 */
	private RoleInfo roleInfo;
	private EditText etRoleName, etRoleId, etRoleServiceId, etRoleServiceName, etRoleVip, etRoleSymoney, etRoleLevel, etPartyName;
	private CheckBox addRoleRb;
	/**
	 * The application context, stored in onCreate, backs resource lookups and the logout toast,
	 * which is shown from a callback rather than from this activity.
	 */
	private Context mContext;
	private Button btnUpdateRoleinfo;
	private Button btnUpdateRoleinfo2;
	private Button btnChargeDemo;
	private Button btnLoginDemo;
	private Button btnLogout;
	private EditText etMoney;
	private Button btnGetVerifiedInfo;
	private LinearLayout layoutCharge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Called after setFlags but before setContentView; on SDK 12 to 18 it hides the navigation
		// bar, on 19 and up it sets immersive sticky flags.
		hideSystemNavigationBar();
		// Must be assigned before getResId is called below, since the lookup reads resources
		// through this context.
		mContext = getApplicationContext();

		// The manager receives onCreate before the layout exists, so it cannot depend on any of
		// this screen's views.
		QILINSDKManager.getInstance().onCreate(this);

		// getIdentifier returns 0 when no layout named activity_main exists, and setContentView
		// then fails.
		setContentView(getResId("activity_main", "layout"));
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		QILINSDKManager.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		QILINSDKManager.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		QILINSDKManager.getInstance().onStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		QILINSDKManager.getInstance().onRestart(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		QILINSDKManager.getInstance().onStart(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		QILINSDKManager.getInstance().onNewIntent(this,intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		QILINSDKManager.getInstance().onActivityResult(this,requestCode,resultCode,data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QILINSDKManager.getInstance().onDestroy(this);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the default finish on back does not happen here; the manager's
		// handler alone decides what a back press does.
		QILINSDKManager.getInstance().onBackPressed(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		QILINSDKManager.getInstance().onConfigurationChanged(this,newConfig);
	}


	/**
	 * All buttons share this activity as their click listener, and onClick tells them apart by
	 * view id.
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
		btnUpdateRoleinfo2 = findViewById(R.id.btn_update_roleinfo2);//更新上传角色信息
		btnGetVerifiedInfo = findViewById(R.id.btn_getverifiedInfo);
		btnLogout = findViewById(R.id.btn_logout);

		btnLoginDemo.setOnClickListener(this);
		btnChargeDemo.setOnClickListener(this);
		btnExitDemo.setOnClickListener(this);
		btnLogout.setOnClickListener(this);
		btnUpdateRoleinfo.setOnClickListener(this);
		btnUpdateRoleinfo2.setOnClickListener(this);
		btnGetVerifiedInfo.setOnClickListener(this);

		// Reverses every visibility change made on login success, so these two lists of controls
		// must be kept in step.
		QILINSDKManager.getInstance().setUserLogoutCallback(new OnLogoutCallback() {
			@Override
			public void onSuccess() {//退出账号时会回调到这里

				Toast.makeText(mContext,"退出登录",Toast.LENGTH_SHORT).show();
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
	 * Looks up a resource id by name and type, for example ("activity_main", "layout"), within
	 * this app's own package.
	 */
	public int getResId(String variableName, String resourcename) {
		return mContext.getResources().getIdentifier(variableName, resourcename,
				mContext.getPackageName());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_charge_demo:
				// Text that is blank after trimming, such as "   ", is rejected before parsing and
				// no payment starts.
				if(TextUtils.isEmpty(etMoney.getText().toString().trim())){
					Toast.makeText(this,"输入不能为空",Toast.LENGTH_SHORT).show();
					return;
				}
				int money = 0;
				try {
					etMoney.setHint("只能是整数");
					// The trimmed text is parsed, as the empty check reads it, so " 5" pays 5;
					// values above 2147483647 throw.
					money = Integer.parseInt(etMoney.getText().toString().trim());
				} catch (NumberFormatException e) {
					Toast.makeText(this,"请输入正确的金额",Toast.LENGTH_SHORT).show();
					// Leaving the switch here skips building and sending the payment, so input
					// such as "12.5" or "abc" only shows the toast.
					break;
				}
				PayParam payParam = new PayParam();
				// Each empty role field falls back to a fixed value, so a payment can be tested
				// before any role data is entered.
				payParam.roleId= TextUtils.isEmpty(etRoleId.getText().toString())?"id1":etRoleId.getText().toString(); //角色信息
				// The parsed integer is turned back into text, so input "007" is sent as "7".
				payParam.money= money+"";
				payParam.serverid= TextUtils.isEmpty(etRoleServiceId.getText().toString())?"11111":etRoleServiceId.getText().toString();
				payParam.serverName= TextUtils.isEmpty(etRoleServiceName.getText().toString())?"区服名称":etRoleServiceName.getText().toString();
				payParam.productName= "产品名称";
				payParam.productDesc= "产品描述";
				// The current time in milliseconds is placed in attach, so repeated payments carry
				// different values.
				payParam.attach= String.valueOf(System.currentTimeMillis());
				payParam.roleName= TextUtils.isEmpty(etRoleName.getText().toString())?"龙天":etRoleName.getText().toString();
				payParam.roleLevel= TextUtils.isEmpty(etRoleLevel.getText().toString())?"角色等级":etRoleLevel.getText().toString();
				QILINSDKManager.getInstance().pay(this,payParam,new OnPayCallback() {
					@Override
					public void paySuccess(int errorCode, String msg) {
						Toast.makeText(MainActivity.this,"交易成功",Toast.LENGTH_SHORT).show();
					}

					@Override
					public void payError(int errorCode, String msg) {
						Toast.makeText(MainActivity.this,"交易失败",Toast.LENGTH_SHORT).show();
					}
				});
				break;
			case R.id.btn_exit_demo:
				// The activity finishes only in the success callback; on failure it stays open.
				QILINSDKManager.getInstance().exit(this,new OnExitCallback(){
					@Override
					public void success() {
						Log.d(TAG, "exit success");
						finish();
					}

					@Override
					public void fail() {
						Log.d(TAG, "exit success");
					}

					
				});
				break;
			case R.id.btn_getverifiedInfo:
				// On success the whole result object is shown as text; a failure produces no
				// feedback.
				QILINSDKManager.getInstance().getVerifiedInfo(this, new OnVerifiedInfoCallback() {
					@Override
					public void requestSucc(VerifiedInfoResult result) {
						Toast.makeText(MainActivity.this,String.valueOf(result),Toast.LENGTH_SHORT).show();
					}

					@Override
					public void requestFail(int code, String msg) {

					}
				});
				break;
			case R.id.btn_login_demo:
				login();
				break;
			case R.id.btn_logout:

				// The toast appears right after the request is made; the controls are reset only
				// when the logout callback fires.
				QILINSDKManager.getInstance().logout(this);
				Toast.makeText(this, "sign out", Toast.LENGTH_SHORT).show();
				break;
			case R.id.btn_update_roleinfo:
				// 创建角色信息
				roleInfo = new RoleInfo();
				// 角色服务器ID
				roleInfo.serverId = "6";
				// 角色服务器名称
				roleInfo.serverName = "游戏王者(超级安卓版)";
				// 角色ID
				roleInfo.roleId = "10";
				// 角色金额
				roleInfo.roleBalance = "30";
				// 角色等级
				roleInfo.roleLevel = "50";
				// vip等级
				roleInfo.vipLevel = "100";
				// 角色名称
				roleInfo.roleName = "qqq";
				// 角色所在工会名称
				roleInfo.partyName = "200";
				// 角色创建角色的时间
				roleInfo.roleCreateTime = String.valueOf(System.currentTimeMillis());
				// 更该状态 1 、创建角色 2、进入游戏
				if (addRoleRb.isChecked()) {
					// A checked box reports a newly created role (1); otherwise the upload reports
					// entering the game (2).
					roleInfo.roleEvent = 1;
				} else {
					roleInfo.roleEvent = 2;
				}


				QILINSDKManager.getInstance().updateGameRoleData(this,roleInfo,new OnUploadCallback(){

					@Override
					public void upLoadSucced() {
						Toast.makeText(MainActivity.this,"上传成功",Toast.LENGTH_SHORT).show();
					}

					@Override
					public void upLoadFail(int code, String msg) {
						Toast.makeText(MainActivity.this,"upoloadfail{code="+code+",msg"+msg+"}",Toast.LENGTH_SHORT).show();
					}
				});

				break;

			case R.id.btn_update_roleinfo2:
				// Unlike the payment path, empty fields have no fallbacks here and are sent as
				// empty strings.
				roleInfo = new RoleInfo();
				roleInfo.serverId = etRoleServiceId.getText().toString();//角色服务器Id
				roleInfo.serverName = etRoleServiceName.getText().toString();//游戏服务器名称
				roleInfo.roleId = etRoleId.getText().toString();//角色Id
				roleInfo.roleBalance = etRoleSymoney.getText().toString();//角色金额
				roleInfo.roleName = etRoleName.getText().toString();//角色昵称
				roleInfo.roleLevel = etRoleLevel.getText().toString();//角色等级
				roleInfo.vipLevel = etRoleVip.getText().toString();//vip等级
				roleInfo.partyName = etPartyName.getText().toString(); // 工会
				roleInfo.roleCreateTime = String.valueOf(System.currentTimeMillis());
				// This path always reports entering the game and ignores the create-role checkbox.
				roleInfo.roleEvent = 2;//角色信息触发事件，2,进入游戏
				QILINSDKManager.getInstance().updateGameRoleData(this, roleInfo, new OnUploadCallback() {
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

		}
	}

	private void login(){
		QILINSDKManager.getInstance().login(this, true, new OnLoginCallback() {
			@Override
			public void onLoginSuccess(LoginResultParam loginResultParam) {
				MLog.msg(Log.DEBUG,"loginResultParam:"+loginResultParam);//打印登录参数报文
				Toast.makeText(MainActivity.this,"登录成功",Toast.LENGTH_SHORT).show();
				// Hides login and shows the payment and account controls; the logout callback in
				// initView reverses each of these.
				btnLoginDemo.setVisibility(View.GONE);
				layoutCharge.setVisibility(View.VISIBLE);
				btnUpdateRoleinfo.setVisibility(View.VISIBLE);
				btnUpdateRoleinfo2.setVisibility(View.VISIBLE);
				btnLogout.setVisibility(View.VISIBLE);
				btnGetVerifiedInfo.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoginFailure(int code, String msg) {//msg描述
				// Failures are both logged and shown in a toast, with the SDK's code and message,
				// and the controls stay as they were.
				Log.e("QILINSDK","登录失败 error code="+ code +"  msg ="+msg);
				Toast.makeText(MainActivity.this,"登录失败 error code="+ code +"  msg ="+msg,Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 沉浸式状态栏
	 * 隐藏虚拟按键
	 */
	private void hideSystemNavigationBar() {
		// On SDK levels below 12 neither branch runs, so no system UI flags are set.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//for new api versions.
			View decorView = getWindow().getDecorView();
			// Sticky immersive mode lets a swipe show the bars for a moment, after which they hide
			// again on their own.
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}
}
