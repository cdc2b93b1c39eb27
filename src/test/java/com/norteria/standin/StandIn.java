/*
 * Shared helpers for the Robolectric tests. One PlatformServer is started per JVM and its base
 * address is published as the sdk.host system property. The idle loops run Robolectric's main
 * looper until a condition holds, until OkHttp has no running calls, or until the SDK's init
 * callback has fired.
 */
package com.norteria.standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.norteria.platform.ywsdk.UnionSDK;

import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the tests share: one platform stand-in a JVM, with sdk.host pointing at it.
 */
public final class StandIn {
    /**
     * Static, so every test class in the JVM reuses one server and one port; only server(), which
     * is synchronized, writes it.
     */
    private static PlatformServer server;

    /**
     * Call before anything reads COMMON_URL.
     */
    public static synchronized PlatformServer server() throws Exception {
        if (server == null) {
            server = new PlatformServer().start();
            // Set only on the first start, so the host the SDK reads stays the same for the whole
            // run.
            System.setProperty("sdk.host", server.base());
        }
        return server;
    }

    /**
     * Idles the main looper until done is true; fails after 30 s.
     */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Runs tasks queued on the main looper, such as request callbacks posted to it; the
            // sleep gives background request threads time between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Idles the main looper until no request is under way and none of their callbacks waits.
     */
    public static void settle() throws Exception {
        idleUntil(() -> {
            // Quiet is read before idling and checked again after it, so a callback that starts a
            // new request during the idle keeps the loop going.
            boolean quiet = OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            return quiet && OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0;
        });
    }

    /**
     * Initialises the SDK as a game does and returns the callback's code.
     */
    public static int init(Activity activity) throws Exception {
        List<Integer> codes = new ArrayList<>();
        UnionSDK.getInstance().init(activity, (code, result) -> codes.add(code));
        idleUntil(() -> !codes.isEmpty());
        // Only the first code is returned; any later callback is ignored.
        return codes.get(0);
    }

    /**
     * Lets SDKManager.init run again, as in a new process.
     */
    public static void forgetInit() {
        ReflectionHelpers.setStaticField(com.brivovex.sdk.union.SDKManager.class, "context", null);
    }
}
