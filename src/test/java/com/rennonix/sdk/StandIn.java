package com.rennonix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.rennonix.sdk.service.net.req.ReqCoin;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;
import com.rennonix.sdk.util.Constants;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Test support: the stand-in server, started once per test class loader on a free loopback port,
 * and a bounded wait that runs the main looper while requests answer on it.
 */
public final class StandIn {
    public static final StandInServer SERVER;

    static {
        try {
            // Port 0 lets the system pick a free port. If the start fails, the class fails to load
            // and every test using it fails.
            SERVER = StandInServer.start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StandIn() {
    }

    /** Points the SDK at the stand-in: the settings, and the manifest meta-data they are read from. */
    public static void use() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putString("YY_BASE_URL", SERVER.baseUrl());
        metaData.putString("YY_DINGDING_URL", SERVER.baseUrl());
        // The constants are set as well, since they may already have been read from the meta-data
        // before this call.
        Constants.API_BASE_URL = SERVER.baseUrl();
        Constants.DINGDING_BASE_URL = SERVER.baseUrl();
    }

    /** Coins for the account of token: a top-up of amount through WeChat's channel, paid by the test. */
    public static void paidTopUp(String token, String amount) {
        ReqCoin topUp = new ReqCoin();
        topUp.token = token;
        topUp.paytype = "wx-wap";
        topUp.amount = amount;
        topUp.accountType = "1";
        if (!SERVER.store.markOrderPaid(ServiceApi2.getInstance().platformPay(topUp).blockingFirst().data.orderId)) {
            throw new AssertionError("top-up not paid");
        }
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Callbacks that observe on the main thread run only here. The sleep gives background
            // threads time between rounds.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
