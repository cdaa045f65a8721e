package com.jy.coupon;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import couponapi.CouponApiServer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * The coupon API stand-in with its sample data, started once for the tests, and NetClient's base
 * URL setting pointed at it.
 */
final class Harness {
    static final File SAMPLE_DATA = new File("stubs/couponapi/sample-data.json");
    static CouponApiServer server = start(0);

    static CouponApiServer start(int port) {
        try {
            server = new CouponApiServer(SAMPLE_DATA, port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("coupon.api", server.getBaseUrl());
        return server;
    }

    /**
     * Runs the main looper until the condition holds: answers arrive on other threads.
     */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }
}
