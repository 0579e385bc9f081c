/*
 * Demo screen for a third-party game SDK, which it reaches through the `YIYOUSDKManager`
 * singleton. Each button sends one call to the SDK: login, pay, exit, logout, role-data upload or
 * verified-info lookup. Text fields fill in the payment and role requests. Login and logout
 * callbacks show and hide the post-login controls, so that part of the screen follows the SDK's
 * session state. Each lifecycle, permission and base-context event is forwarded to the SDK after
 * the platform's own handling, except back presses, which go only to the SDK.
 */
package com.rennonix.sdkaplication

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.rennonix.sdk.DeviceManager
import com.yy.sdk.YIYOUSDKManager
import com.yy.sdk.bean.RoleInfo
import com.yy.sdk.listener.LoginResultParam
import com.yy.sdk.listener.OnExitCallback
import com.yy.sdk.listener.OnLoginCallback
import com.yy.sdk.listener.OnLogoutCallback
import com.yy.sdk.listener.OnPayCallback
import com.yy.sdk.listener.OnUploadCallback
import com.yy.sdk.listener.OnVerifiedInfoCallback
import com.yy.sdk.listener.PayParam
import com.yy.sdk.listener.VerifiedInfoResult

class MainActivity : Activity() {

    /**
     * Log tag used by every `Log.d` call in this activity.
     */
    private val tag = "sdktest"

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

    }

    override fun onRestart() {
        super.onRestart()
        Log.d(tag, "onRestart")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title feature must be requested before `setContentView`, because the platform
        // rejects window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_main)
        Log.d(tag, "start")
        // Hides the navigation bar at startup; `onResume` calls it again because the system can
        // clear these visibility flags while the activity is away.
        hideBottomUIMenu()

        findViewById<Button>(R.id.btn_login_demo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // The `true` argument is passed straight to the SDK login call; its meaning is
                // defined by the SDK.
                YIYOUSDKManager.getInstance().login(this@MainActivity, true, object : OnLoginCallback {
                    override fun onLoginSuccess(loginDetail: LoginResultParam) {
                        Log.d(tag, "登录成功：username = ${loginDetail.data.username} token = ${loginDetail.data.token}")
                        // On success, the login button is removed and the payment, role-upload,
                        // logout and verified-info controls are shown; the logout callback
                        // registered further down reverses this.
                        setGone(findViewById<Button>(R.id.btn_login_demo))
                        setVisible(findViewById<LinearLayout>(R.id.layoutCharge))
                        setVisible(findViewById<Button>(R.id.btn_update_roleinfo))
                        setVisible(findViewById<Button>(R.id.btn_update_roleinfo2))
                        setVisible(findViewById<Button>(R.id.btn_logout))
                        setVisible(findViewById<Button>(R.id.btn_getverifiedInfo))
                        //登录成功啦
                    }

                    // Login failures are silently ignored, so the login button stays visible for
                    // another try.
                    override fun onLoginFailure(errorCode: Int, msg: String) {
                        //登录失败
                    }
                })


            }


        })
        findViewById<Button>(R.id.btn_charge_demo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // An empty amount is caught here before parsing, so empty input and non-numeric
                // input get different toasts.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_money).text)) {
                    toast(this@MainActivity, "请输入金额")
                    return
                }
                var money = 0.00;
                try {
                    // Sets a hint on the amount field, then parses its text; a value such as "abc"
                    // throws `NumberFormatException` and is caught below.
                    money = findViewById<EditText>(R.id.et_money).apply { hint = "只能是数字" }.text.toString().toDouble();
                } catch (e: java.lang.NumberFormatException) {
                    toast(this@MainActivity, "请输入正确的金额")
                    return;
                }
                var payParams = PayParam()
                payParams?.apply {
                    // Each role and server field falls back to a fixed placeholder when its box is
                    // empty, so payment can be tested without filling in the role form.
                    roleId = if (TextUtils.isEmpty(findViewById<EditText>(R.id.ed_role_role_id).text.toString())) {
                        "id1"
                    } else {
                        findViewById<EditText>(R.id.ed_role_role_id).text.toString()
                    }
                    // The amount is sent as the text of the parsed `Double`, not as the user typed
                    // it: "5" becomes "5.0" and "1e2" becomes "100.0".
                    this.money = money.toString()
                    serverid = if (TextUtils.isEmpty(findViewById<EditText>(R.id.ed_role_service_id).text.toString())) {
                        "服务器id"
                    } else {
                        findViewById<EditText>(R.id.ed_role_service_id).text.toString()
                    }
                    serverName = if (TextUtils.isEmpty(findViewById<EditText>(R.id.ed_role_service_name).text.toString())) {
                        "区服名称"
                    } else {
                        findViewById<EditText>(R.id.ed_role_service_name).text.toString()
                    }
                    productName = "产品名称"
                    productDesc = "产品描述"
                    // Current time in milliseconds, so each payment request carries a different
                    // `attach` value.
                    attach = "${System.currentTimeMillis()}"
                    roleName = if (TextUtils.isEmpty(findViewById<EditText>(R.id.ed_role_role_name).text.toString())) {
                        "龙天"
                    } else {
                        findViewById<EditText>(R.id.ed_role_role_name).text.toString()
                    }
                    roleLevel = if (TextUtils.isEmpty(findViewById<EditText>(R.id.ed_role_role_level).text.toString())) {
                        "角色等级"
                    } else {
                        findViewById<EditText>(R.id.ed_role_role_level).text.toString()
                    }
                }
                // Success and error both just toast; success shows the order number returned by
                // the SDK.
                YIYOUSDKManager.getInstance().pay(this@MainActivity, payParams, object : OnPayCallback {
                    override fun paySuccess(code: Int, orderNum: String) {
                        toast(this@MainActivity, "交易成功=============$orderNum")
                    }

                    override fun payError(code: Int, msg: String) {
                        toast(this@MainActivity, "callback error= $msg")
                    }

                })

            }


        })
        findViewById<Button>(R.id.btn_exit_demo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Only logs the result; the activity itself is not finished here.
                YIYOUSDKManager.getInstance().exit(this@MainActivity, object : OnExitCallback {
                    override fun success() {
                        Log.d(tag, "exit success")
                    }

                    override fun fail() {
                        Log.d(tag, "exit onError")
                    }
                })

            }

        })
        findViewById<Button>(R.id.btn_logout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                //注销
                YIYOUSDKManager.getInstance().logout(this@MainActivity)
                // The toast appears right after the call, whatever the outcome; the controls are
                // reset only by the logout callback registered in `onCreate`.
                toast(this@MainActivity, "sign out")
            }

        })
        findViewById<Button>(R.id.btn_update_roleinfo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Uploads a hard-coded role with `isCreateRole` set to true, so the creation path
                // can be tested without typing anything.
                var roleinfo1 = RoleInfo()
                roleinfo1?.apply {
                    serverId = "5"
                    serverName = "仙子奇踪(安卓版)"
                    roleId = "5"
                    roleBalance = "20"
                    roleLevel = "15"
                    vipLevel = "0"
                    roleName = "wwwff"
                    partyName = "100"
                    // Creation time in whole seconds since the epoch, unlike the millisecond
                    // `attach` value used for payments.
                    roleCreateTime = "${System.currentTimeMillis() / 1000}"
                    isCreateRole = true
                }
                YIYOUSDKManager.getInstance().updateGameRoleData(this@MainActivity, roleinfo1, object : OnUploadCallback {
                    override fun upLoadFail(code: Int, msg: String?) {
                        //上传失败
                        toast(this@MainActivity, "upoloadfail{code=${code},msg${msg}}")
                    }

                    override fun upLoadSucced() {
                        //上传成功
                        toast(this@MainActivity, "上传成功")
                    }

                })

            }

        })
        findViewById<Button>(R.id.btn_update_roleinfo2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                var roleinfo2 = RoleInfo()
                roleinfo2?.apply {
                    // Unlike the payment handler, these fields have no fallbacks, so empty boxes
                    // are uploaded as empty strings.
                    serverId = findViewById<EditText>(R.id.ed_role_service_id).text.toString()
                    serverName = findViewById<EditText>(R.id.ed_role_service_name).text.toString()
                    roleId = findViewById<EditText>(R.id.ed_role_role_id).text.toString()
                    roleBalance = findViewById<EditText>(R.id.ed_role_role_symoney).text.toString()
                    roleName = findViewById<EditText>(R.id.ed_role_role_name).text.toString()
                    roleLevel = findViewById<EditText>(R.id.ed_role_role_level).text.toString()
                    vipLevel = findViewById<EditText>(R.id.ed_role_role_vip).text.toString()
                    partyName = findViewById<EditText>(R.id.ed_partyName).text.toString()
                    roleCreateTime = "${System.currentTimeMillis() / 1000}"
                    // The checkbox decides whether the upload is sent as a newly created role.
                    isCreateRole = findViewById<CheckBox>(R.id.add_role_rb).isChecked

                }
                YIYOUSDKManager.getInstance().updateGameRoleData(this@MainActivity, roleinfo2, object : OnUploadCallback {
                    override fun upLoadFail(code: Int, msg: String?) {
                        //上传失败
                        toast(this@MainActivity, "upoloadfail{code=${code},msg${msg}}")
                    }

                    override fun upLoadSucced() {
                        //上传成功
                        toast(this@MainActivity, "id_progress_tv_tip成功")
                    }

                })
            }

        })
        findViewById<Button>(R.id.btn_getverifiedInfo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                YIYOUSDKManager.getInstance().getVerifiedInfo(this@MainActivity, object : OnVerifiedInfoCallback {
                    override fun requestSucc(verifiedInfo: VerifiedInfoResult?) {
                        // `verifiedInfo` is nullable; Kotlin's `toString` on a null value gives
                        // "null", so this still shows a toast.
                        toast(this@MainActivity, verifiedInfo.toString())

                    }

                    // Lookup failures are ignored and nothing is shown.
                    override fun requestFail(errorCode: Int, msg: String?) {
                    }

                })
            }


        })

        // The SDK's `onCreate` is forwarded only after the layout and every click listener are in
        // place; the logout callback is registered after it.
        YIYOUSDKManager.getInstance().onCreate(this)
        //设置注销接口
        YIYOUSDKManager.getInstance().setUserLogoutCallback(object : OnLogoutCallback {
            override fun onSuccess() {

                //弹出Toast
                toast(this@MainActivity, "sign out succeed")
                //注销成功

                setVisible(findViewById<Button>(R.id.btn_login_demo))
                // The payment layout is made `INVISIBLE` (it keeps its space), while the other
                // post-login controls are made `GONE`.
                setInvisible(findViewById<LinearLayout>(R.id.layoutCharge))
                setGone(findViewById<Button>(R.id.btn_update_roleinfo))
                setGone(findViewById<Button>(R.id.btn_update_roleinfo2))
                setGone(findViewById<Button>(R.id.btn_logout))
                setGone(findViewById<Button>(R.id.btn_getverifiedInfo))
            }
        })
        // TextView.text does not parse HTML, so Html.fromHtml turns the <br /> tags into new lines.
        findViewById<TextView>(R.id.appinfo).text = Html.fromHtml("agent:${DeviceManager.agentid}<br />appKey:${DeviceManager.appKey}" +
                "<br />gameid:${DeviceManager.gameid}<br />appid:${DeviceManager.appid}")

    }


    override fun onPause() {
        super.onPause()
        // Each of these lifecycle overrides calls `super` first and then hands the same activity
        // to the matching SDK method.
        YIYOUSDKManager.getInstance().onPause(this)
    }

    override fun onBackPressed() {
        // `super.onBackPressed()` is not called, so the default finish-on-back does not happen
        // here; back handling is left to the SDK.
        YIYOUSDKManager.getInstance().onBackPressed(this)
    }

    override fun onResume() {
        super.onResume()
        hideBottomUIMenu()
        YIYOUSDKManager.getInstance().onResume(this)
    }

    override fun onStop() {
        super.onStop()
        YIYOUSDKManager.getInstance().onStop(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        YIYOUSDKManager.getInstance().onDestroy(this)
    }

    /**
     * Short toast; a null `msg` is passed straight to `Toast.makeText`.
     */
    fun toast(context: Context, msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * `GONE` removes the view from layout, `VISIBLE` shows it, and `INVISIBLE` hides it but keeps
     * its space.
     */
    fun setGone(view: View) {
        view.visibility = View.GONE
    }

    fun setVisible(view: View) {
        view.visibility = View.VISIBLE
    }

    fun setInvisible(view: View) {
        view.visibility = View.INVISIBLE
    }

    /**
     * Finds two indices whose values add up to `target` in one pass, keeping a map from each value
     * seen so far to its index.
     */
    fun twoSum(nums: IntArray, target: Int): IntArray {
        val map = HashMap<Int, Int>()

        var result = intArrayOf(0)
        for (i in 0 until nums.size) {
            // Checks for the partner value before storing the current one, so an element is never
            // paired with itself; for `[3,3]` with target 6 the result is `[0,1]`.
            val needNum = target - nums[i]
            if (map.containsKey(needNum)) {
                // Example: `[2,7,11]` with target 9 stores 2→0 at i=0, then at i=1 finds 2 and
                // returns `[0,1]`.
                result = intArrayOf(map[needNum]!!, i)
                return result
            }
            // A repeated value replaces the earlier index, so later matches use the most recent
            // position of that value.
            map.put(nums[i], i)
        }

        // Reached only when no pair exists; the result is then the one-element array `[0]`, not a
        // pair.
        return result


    }

    protected fun hideBottomUIMenu() { //隐藏虚拟按键，并且全屏
        // Levels 12 to 18 get the hide-navigation flag on the decor view; level 11 and below are
        // left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            val v = this.window.decorView
            v.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //for new api versions.
            val decorView = window.decorView
            // `IMMERSIVE_STICKY` lets a swipe show the bars for a moment, after which they hide
            // again without the app resetting the flags.
            val uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            decorView.systemUiVisibility = uiOptions
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // Called after `super`, so the SDK receives the same `newBase` that has just been attached
        // to this activity.
        YIYOUSDKManager.getInstance().attachBaseContext(this, newBase)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The raw request code, permissions and results are forwarded unchanged, so the SDK can
        // handle its own permission requests.
        YIYOUSDKManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }
}
