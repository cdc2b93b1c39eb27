/*
 * Tests NetUtils.upInitInfo, which posts device and app fields to update_init and sets
 * is_upload_init in NorteriaConfig once the server accepts. It also checks what init hands the CPS
 * plugin and how payTrainEvent logs the sdk_report answer. setUp fixes the OAID before
 * StandIn.init so device_id and the plugin's oaid are known values. count() returns how many
 * update_init requests the server has seen, so tests compare against a baseline instead of
 * absolute numbers.
 */
package com.brivovex.sdk.union.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.plugin.CpsSDKPlugin;
import com.norteria.sdkpubliclib.cps.PayParameter;
import com.norteria.sdkpubliclib.db.OrderInfo;
import com.norteria.standin.PlatformServer;
import com.norteria.standin.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

import site.leojay.yw.utils.Device;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {
    static final String UP = "api/v1/update_init", REP = "api/v1/sdk_report";
    private PlatformServer server;
    private Activity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        Device.setOaid("oaid-7");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = activity.getSharedPreferences("NorteriaConfig", 0);
        StandIn.init(activity);
    }

    @After
    public void tearDown() {
        server.reply(UP, 200, null);
        server.reply(REP, 200, null);
        StandIn.forgetInit();
    }

    private int count() {
        return server.requests(UP).size();
    }

    @Test
    public void upInitInfoPostsDeviceFieldsAndOnceAcceptedNeverAgain() throws Exception {
        NetUtils.upInitInfo(activity);
        StandIn.settle();
        Map<String, String> sent = server.requests(UP).get(0);
        // device_id carries the OAID set in setUp, and what is sent as "attribute".
        assertEquals("attribute demo_app_key oaid-7 android 3.8.2 " + activity.getPackageName() + " " + SDKManager.getInstance().getChannelId(),
                String.join(" ", sent.get("what"), sent.get("appid"), sent.get("device_id"), sent.get("os"), sent.get("sdkVersion"), sent.get("bundleid"), sent.get("channelid")));
        // Resolution is sent as width*height, e.g. "1080*1920".
        assertTrue(sent.get("resolution").matches("\\d+\\*\\d+"));
        assertTrue(prefs.getBoolean("is_upload_init", false));
        // With is_upload_init already set, the second call sends nothing and the count stays 1.
        NetUtils.upInitInfo(activity);
        StandIn.settle();
        assertEquals(1, count());
    }

    @Test
    public void refusedOrFailedReportRetriesThreeTimesAfterADelayButABadReplyDoesNot() throws Exception {
        // Case one is a refusal (code 1), case two an HTTP 500. Clearing prefs makes each case
        // upload afresh.
        for (String[] r : new String[][]{{"200", "{\"code\":1}"}, {"500", "down"}}) {
            prefs.edit().clear().commit();
            server.reply(UP, Integer.parseInt(r[0]), r[1]);
            int n = count();
            NetUtils.upInitInfo(activity);
            // Each 5-second step lets one delayed retry fire. After round k the count is n plus
            // min(k, 4): the first try and three retries. Round five proves no fourth retry
            // follows.
            for (int k = 1; k <= 5; k++) {
                StandIn.settle();
                assertEquals(n + Math.min(k, 4), count());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            }
            // The default reply is accepted, so each case ends with the flag set.
            server.reply(UP, 200, null);
            NetUtils.upInitInfo(activity);
            StandIn.idleUntil(() -> prefs.getBoolean("is_upload_init", false));
        }
        prefs.edit().clear().commit();
        // A non-JSON 200 is neither accepted nor retried: exactly one request, and the flag stays
        // false.
        server.reply(UP, 200, "not json");
        int n = count();
        NetUtils.upInitInfo(activity);
        StandIn.settle();
        assertEquals(n + 1, count());
        assertFalse(prefs.getBoolean("is_upload_init", false));
    }

    @Test
    public void initHandsTheCpsPluginTheDeviceIdAndTheActivity() {
        assertTrue(ShadowLog.getLogsForTag(CpsSDKPlugin.Log_Tag).stream()
                .anyMatch(l -> l.msg.equals("initOaid: deviceId=oaid-7 isSuc=true oaid=oaid-7")));
        assertSame(activity, ReflectionHelpers.getField(CpsSDKPlugin.getCpsSDK(), "activity"));
    }

    @Test
    public void payTrainEventLogsTheServersAnswer() throws Exception {
        OrderInfo order = new OrderInfo();
        order.setUid("u1");
        // Rows are HTTP status, reply body (null for the default) and the text payTrainEvent logs.
        // The default logs canReport 1 with price 6.0. Code 0 with canReport 0 and a non-JSON body
        // both log null. HTTP 500 and code 1 log canReport 1 with price 0.
        String[][] cases = {{"200", null, "{\"canReport\":1,\"price\":\"6.0\"}"},
                {"200", "{\"code\":0,\"data\":\"{\\\"canReport\\\":0}\"}", "null"},
                {"200", "not json", "null"}, {"500", "down", "{\"canReport\":1,\"price\":0}"},
                {"200", "{\"code\":1}", "{\"canReport\":1,\"price\":0}"}};
        for (int i = 0; i < cases.length; i++) {
            server.reply(REP, Integer.parseInt(cases[i][0]), cases[i][1]);
            CpsSDKPlugin.getCpsSDK().payTrainEvent("T" + i, 6, PayParameter.from(order));
            String want = "payTrainEvent T" + i + ": " + cases[i][2];
            StandIn.idleUntil(() -> ShadowLog.getLogsForTag(CpsSDKPlugin.Log_Tag).stream().anyMatch(l -> l.msg.equals(want)));
        }
        // Five reports were sent, so size minus 5 is the one for T0. Price 6 goes out as 6.0, and
        // the OAID fills both imei and oaid.
        Map<String, String> sent = server.requests(REP).get(server.requests(REP).size() - 5);
        assertEquals("164523 2 oaid-7 oaid-7 u1 6.0 T0 demo_app_key",
                String.join(" ", sent.get("channel"), sent.get("type"), sent.get("imei"), sent.get("oaid"), sent.get("userId"), sent.get("price"), sent.get("orderSn"), sent.get("appKey")));
    }
}
