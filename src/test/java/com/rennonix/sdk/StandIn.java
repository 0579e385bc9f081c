package com.rennonix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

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
        Constants.API_BASE_URL = SERVER.baseUrl();
        Constants.DINGDING_BASE_URL = SERVER.baseUrl();
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
