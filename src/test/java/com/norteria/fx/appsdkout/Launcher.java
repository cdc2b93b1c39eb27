/*
 * Starts a PlatformServer and points the sdk.host system property at it before building
 * MainActivity, so the activity's init talks to this server. Polls the main looper for up to 30
 * seconds until the init log appears, then prints the callback code and the resulting login and
 * pay URLs.
 */
package com.norteria.fx.appsdkout;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.standin.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the host's part only. Runs the app's MainActivity against the platform stand-in.
 * mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        PlatformServer server = new PlatformServer().start();
        System.setProperty("sdk.host", server.base());
        Robolectric.buildActivity(MainActivity.class).setup();
        String code = null;
        // Each round runs pending main-thread work, takes the code from the latest MainActivity
        // log entry and sleeps 50 ms. code stays null if nothing is logged before the deadline.
        for (long deadline = System.currentTimeMillis() + 30000; code == null && System.currentTimeMillis() < deadline; ) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
                code = item.msg.replace("init finished: ", "");
            }
            Thread.sleep(50);
        }
        System.out.println("callback code: " + code);
        System.out.println("URL_LOGIN: " + COMMON_URL.URL_LOGIN);
        System.out.println("URL_PAY: " + COMMON_URL.URL_PAY);
        // Stopped after printing so the server does not outlive the run.
        server.stop();
    }
}
