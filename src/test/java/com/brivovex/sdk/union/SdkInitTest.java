/*
 * Drives SDK initialisation against the local PlatformServer and checks what it leaves behind.
 * That includes the signed h5sdk/init request, the login, pay and customer URLs written into
 * COMMON_URL, and the bulletin and exit notice kept in NorteriaConfig preferences. It also covers
 * the third-party status flags. StandIn.init runs initialisation and returns its callback code,
 * and forgetInit in tearDown lets the next test initialise again. The two reply resets keep canned
 * init and status answers from reaching other tests.
 */
package com.brivovex.sdk.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.norteria.fx.appsdkout.MainActivity;
import com.norteria.platform.ywsdk.UnionSDK;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.utils.Cryptography;
import com.norteria.standin.PlatformServer;
import com.norteria.standin.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {
    private PlatformServer server;
    private Activity activity;
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.reply("h5sdk/init", 200, null);
        server.reply("api/v1/third_sdk_status/demo_app_key", 200, null);
        StandIn.forgetInit();
    }

    @Test
    public void startInitSignsTakesServerUrlsFetchesBulletinAndRunsOnce() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity logs "init finished: <code>" from its init callback; the first entry under
        // that tag marks init as done.
        StandIn.idleUntil(() -> !ShadowLog.getLogsForTag("MainActivity").isEmpty());
        assertEquals("init finished: 64", ShadowLog.getLogsForTag("MainActivity").get(0).msg);
        List<Map<String, String>> inits = server.requests("h5sdk/init");
        Map<String, String> sent = inits.get(inits.size() - 1);
        assertEquals("demo_app_key", sent.get("jh_app_id"));
        assertEquals("1", sent.get("is_native"));
        // The sign is the md5 of the jh sign, app key, SDK version and the request's own
        // time_stamp, concatenated. Recomputing it from the sent timestamp checks the formula
        // without fixing the clock.
        assertEquals(Cryptography.md5("demo_jh_sign" + "demo_app_key" + "3.8.2" + sent.get("time_stamp")), sent.get("sign"));
        // The URLs are built on the server's base address, with the appkey as query for login, pay
        // and customer.
        assertEquals(server.base() + "h5sdk/apiYellowLogin/?appkey=demo_app_key", COMMON_URL.URL_LOGIN);
        assertEquals(server.base() + "h5sdk/charge?appkey=demo_app_key", COMMON_URL.URL_PAY);
        assertEquals(server.base() + "h5sdk/customer?appkey=demo_app_key", COMMON_URL.URL_CUSTOMER);
        SharedPreferences prefs = main.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
        // Bulletin and exit notice arrive after init, so the test waits until both keys exist
        // before reading them.
        StandIn.idleUntil(() -> prefs.contains("bulletin_url") && prefs.contains("exit_account"));
        assertEquals(server.base() + "h5sdk/bulletin?appkey=demo_app_key", prefs.getString("bulletin_url", null));

        // A second init through UnionSDK must neither call back nor send another h5sdk/init. The
        // SDKManager log entry marks that the call has returned.
        UnionSDK.getInstance().init(activity, (code, result) -> codes.add(code));
        StandIn.idleUntil(() -> !ShadowLog.getLogsForTag("SDKManager ：").isEmpty());
        assertTrue(codes.isEmpty());
        assertEquals(inits.size(), server.requests("h5sdk/init").size());
    }

    @Test
    public void exitNoticeIsKeptAndItsImageSaved() throws Exception {
        SharedPreferences prefs = activity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
        File image = new File(activity.getFilesDir(), "exitImage/exitImage.png");
        SDKManager.getInstance().getExitNotice(activity, "u1");
        // Waits for the saved image file, then checks the three exit fields stored alongside it.
        StandIn.idleUntil(image::exists);
        assertEquals("service", prefs.getString("exit_account", null));
        assertEquals("See you next time", prefs.getString("exit_explain", null));
        assertEquals(server.base() + "img/exit.png", prefs.getString("exit_image", null));
        assertTrue(image.length() > 0);
    }

    @Test
    public void sdkStatusIsTheStoredOneAndTheReplyRewritesIt() throws Exception {
        SharedPreferences prefs = activity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
        String path = "api/v1/third_sdk_status/demo_app_key";
        server.reply(path, 200, "{\"ret\":1,\"content\":{\"os\":\"android\",\"ysdk_status\":1,\"screen_bangs\":1}}");
        // getSdkStatus answers from what was stored before the reply: true on the first call, then
        // false once the reply with ysdk_status 1 has been handled.
        assertTrue(SDKManager.getInstance().getSdkStatus(activity));
        StandIn.idleUntil(() -> prefs.contains("screen_bangs"));
        assertFalse(SDKManager.getInstance().getSdkStatus(activity));
        assertEquals(1, prefs.getInt("screen_bangs", 0));
        // Lets the first request finish before the canned reply is changed.
        StandIn.settle();

        // Day status: only the first such reply is stored.
        server.reply(path, 200, "{\"ret\":1,\"content\":{\"os\":\"android\",\"use_ysdk_day_status\":true,\"ysdk_day_status\":0}}");
        SDKManager.getInstance().getSdkStatus(activity);
        StandIn.idleUntil(() -> prefs.contains("is_ysdk_day_status"));
        assertTrue(prefs.getBoolean("third_sdk_status", false));
        // The second day-status reply, with ysdk_day_status 1, leaves third_sdk_status true.
        // screen_bangs, preset to 5, goes to 0 when this reply without that field is handled,
        // which is what the wait detects.
        server.reply(path, 200, "{\"ret\":1,\"content\":{\"os\":\"android\",\"use_ysdk_day_status\":true,\"ysdk_day_status\":1}}");
        prefs.edit().putInt("screen_bangs", 5).commit();
        SDKManager.getInstance().getSdkStatus(activity);
        StandIn.idleUntil(() -> prefs.getInt("screen_bangs", 5) == 0);
        assertTrue(prefs.getBoolean("third_sdk_status", false));
    }

    @Test
    public void demoUrlReplacesLoginAndPayAndATestHostWarns() throws Exception {
        // Must be written before StandIn.init, which then builds login and pay from this host
        // without the appkey query.
        activity.getSharedPreferences("DemoUrlConfig", Context.MODE_PRIVATE).edit().putString("DemoUrl", "http://h5.legacy.example/").commit();
        StandIn.init(activity);
        assertEquals("http://h5.legacy.example/h5sdk/apiYellowLogin/", COMMON_URL.URL_LOGIN);
        assertEquals("http://h5.legacy.example/h5sdk/charge", COMMON_URL.URL_PAY);
        // Waits for a dialog with the expected warning title; two dialogs are shown in all.
        StandIn.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "警告!!!".equals(((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(ShadowAlertDialog.getLatestAlertDialog())).getTitle().toString()));
        assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void failedOrRefusedOrBadRepliesStillCallBack64AndKeepTheUrls() throws Exception {
        // HTTP 500, ret 0 and a non-JSON body must each still call back 64 and leave a preset
        // URL_PAY untouched.
        String[][] replies = {{"500", "down"}, {"200", "{\"ret\":0}"}, {"200", "not json"}};
        for (String[] reply : replies) {
            COMMON_URL.URL_PAY = "kept";
            server.reply("h5sdk/init", Integer.parseInt(reply[0]), reply[1]);
            assertEquals(64, StandIn.init(activity));
            assertEquals("kept", COMMON_URL.URL_PAY);
            // Reset between cases so each StandIn.init really runs init again.
            StandIn.forgetInit();
        }
    }
}
