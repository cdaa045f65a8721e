package com.jy.coupon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.jy.coupon.activity.MainActivity;

import couponapi.CouponApiServer;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The coupon API stand-in with its sample data, started once for the tests with NetClient's base
 * URL setting pointed at it, and what the tests share to drive the app. Screens are opened through
 * start(), so that the server is up before NetClient makes its client.
 */
final class Harness {
    static CouponApiServer server = startServer(0);

    private static CouponApiServer startServer(int port) {
        try {
            server = new CouponApiServer(new File("stubs/couponapi/sample-data.json"), port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("coupon.api", server.getBaseUrl());
        return server;
    }

    /**
     * Runs the action with the server stopped, then starts it again on the same port.
     */
    static void withServerStopped(Callable<?> action) throws Exception {
        int port = new URL(server.getBaseUrl()).getPort();
        server.stop();
        try {
            action.call();
        } finally {
            startServer(port);
        }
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

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * What a pull on the list ends in: the spinner shows and the screen's refresh listener runs.
     */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The launcher screen once the index has loaded.
     */
    static MainActivity openMain() throws Exception {
        final MainActivity activity = start(MainActivity.class, null);
        waitUntil(() -> activity.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        return activity;
    }

    static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
