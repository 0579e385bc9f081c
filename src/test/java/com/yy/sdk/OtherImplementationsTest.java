package com.yy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ql.sdk.QILINSDKManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The facades' other implementations, chosen by manifest meta-data: the YIYOU demo on lizi (the
 * wancms SDK) and the QILIN demo on velvolor (QILIN over YIYOU, here over lizi) log in and pay;
 * the pay answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherImplementationsTest {

    private static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's own package info for this app. The facades read this meta-data in init, so
        // a change here only takes effect at the next init.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
    }

    /** Later tests of this run find the facades on their default implementations again. */
    @After
    public void restoreFacades() {
        metaData().remove("QL_SDK");
        metaData().remove("YY_SDK");
        // The inits must come after the removals, because init is where the choice is read.
        // Without them the next test keeps the implementation set here.
        QILINSDKManager.init(RuntimeEnvironment.getApplication());
        YIYOUSDKManager.init(RuntimeEnvironment.getApplication());
    }

    /** Taps login, then pays 6 with the role fields left blank, as a player of the demo would. */
    private static void loginAndPay(Class<? extends Activity> demo, int login, int money, int charge, int layoutCharge) {
        Activity activity = Robolectric.buildActivity(demo).setup().get();
        activity.findViewById(login).performClick();
        shadowMainLooper().idle();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(layoutCharge).getVisibility());

        ((EditText) activity.findViewById(money)).setText("6");
        activity.findViewById(charge).performClick();
        shadowMainLooper().idle();
        assertEquals("交易失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void yiyouDemoOnLiziLogsInAndPays() {
        metaData().putString("YY_SDK", "lizi");
        Application app = RuntimeEnvironment.getApplication();
        // what com.velvolor.channel.TestApplication does
        YIYOUSDKManager.init(app);
        YIYOUSDKManager.getInstance().initApplication(app);
        // Checks that the meta-data took effect before the demo runs, so a failure points at the
        // choice and not at the demo.
        assertTrue(YIYOUSDKManager.getInstance() instanceof com.yy.sdk.lizi.YIYOUSDK);

        loginAndPay(com.velvolor.channel.MainActivity.class, com.velvolor.channel.R.id.btn_login_demo,
                com.velvolor.channel.R.id.et_money, com.velvolor.channel.R.id.btn_charge_demo,
                com.velvolor.channel.R.id.layoutCharge);
    }

    @Test
    public void qilinDemoOnVelvolorLogsInAndPays() {
        metaData().putString("QL_SDK", "velvolor");
        // QILIN on velvolor runs over YIYOU, so YIYOU's implementation has to be chosen too.
        metaData().putString("YY_SDK", "lizi");
        Application app = RuntimeEnvironment.getApplication();
        // what com.vellalor.channel.TestApplication does
        QILINSDKManager.init(app);
        QILINSDKManager.getInstance().initApplication(app);
        assertTrue(QILINSDKManager.getInstance() instanceof com.ql.sdk.velvolor.QILINSDK);

        loginAndPay(com.vellalor.channel.MainActivity.class, com.vellalor.channel.R.id.btn_login_demo,
                com.vellalor.channel.R.id.et_money, com.vellalor.channel.R.id.btn_charge_demo,
                com.vellalor.channel.R.id.layoutCharge);
    }
}
