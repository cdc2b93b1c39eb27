/*
 * Exercises PollingMediaOrder, which keeps orders (OrderInfo) and reported orders
 * (Order2MeidaSucc) in LitePal. It queries query_order for them, reports paid ones to sdk_report,
 * prunes both tables and, separately, polls user_status. order and reported save rows for user u7,
 * dated age seconds before now; left lists the order numbers still in a table. sent lists, sorted,
 * one field of each request since a baseline index. The scheduled pool is replaced through
 * reflection so the polling task can be run by hand.
 */
package com.brivovex.sdk.union.util;

import static java.util.stream.Collectors.joining;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.norteria.sdkpubliclib.db.Order2MeidaSucc;
import com.norteria.sdkpubliclib.db.OrderInfo;
import com.norteria.standin.PlatformServer;
import com.norteria.standin.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class PollingMediaOrderTest {
    static final String Q = "api/v1/query_order", US = "api/v1/user_status";
    private final PollingMediaOrder p = PollingMediaOrder.getInstance();
    /**
     * Whole seconds, matching the time strings stored in the rows.
     */
    private final long now = System.currentTimeMillis() / 1000;
    private PlatformServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandIn.init(activity);
    }

    @After
    public void tearDown() {
        server.reply(Q, 200, null);
        server.reply(US, 200, null);
        StandIn.forgetInit();
    }

    private void order(String no, long age) {
        OrderInfo o = new OrderInfo();
        o.setUid("u7");
        o.setOrder_number(no);
        o.setCreate_time("" + (now - age));
        o.setTotal_fee("6");
        o.save();
    }

    private void reported(String no, long age) {
        Order2MeidaSucc s = new Order2MeidaSucc();
        s.setUid("u7");
        s.setOrder_number(no);
        s.setSave_time("" + (now - age));
        s.save();
    }

    private String left(Class<?> c) {
        return LitePal.where("uid = ?", "u7").find(c).stream().map(o -> ReflectionHelpers.<String>getField(o, "order_number")).collect(joining(" "));
    }

    private String sent(String path, int from, String key) {
        List<Map<String, String>> r = server.requests(path);
        return r.subList(from, r.size()).stream().map(m -> m.get(key)).sorted().collect(joining(" "));
    }

    @Test
    public void pollingEveryMinuteReportsPaidOrdersAndDropsReportedOnes() throws Exception {
        List<Runnable> tasks = new ArrayList<>();
        // Keeps the task instead of scheduling it, and asserts it would run every 60 seconds after
        // a 60-second delay.
        ReflectionHelpers.setField(p, "singleThreadScheduledPool", new ScheduledThreadPoolExecutor(1) {
            @Override
            public ScheduledFuture<?> scheduleAtFixedRate(Runnable r, long d, long t, TimeUnit u) {
                assertEquals("60 60 SECONDS", d + " " + t + " " + u);
                tasks.add(r);
                return null;
            }
        });
        // Ages: A 300 s, B 60 s, C 600 s but already reported, D 2400 s.
        order("A", 300);
        order("B", 60);
        order("C", 600);
        order("D", 2400);
        reported("C", 0);
        server.reply(Q, 200, "{\"ret\":1,\"uid\":\"u7\",\"content\":{\"pay_status\":1}}");
        int q = server.requests(Q).size(), r = server.requests("api/v1/sdk_report").size();
        p.polling("u7", "tok");
        tasks.get(0).run();
        StandIn.settle();
        // Only A (300 s) is queried and reported. B (60 s) and D (2400 s) are neither queried nor
        // dropped, and C, already reported, is not queried. A then moves from OrderInfo to
        // Order2MeidaSucc.
        assertEquals("A tok demo_app_key", sent(Q, q, "order_sn") + " " + sent(Q, q, "access_token") + " " + sent(Q, q, "jh_app_id"));
        assertEquals("A u7", sent("api/v1/sdk_report", r, "orderSn") + " " + sent("api/v1/sdk_report", r, "userId"));
        assertEquals("B D", left(OrderInfo.class));
        assertEquals("C A", left(Order2MeidaSucc.class));
    }

    @Test
    public void deleteAllQueriesEveryOrderAndDropsOldOrdersAndReports() throws Exception {
        order("F", 0);
        order("G", 172800);
        reported("H", 172800);
        reported("I", 0);
        int q = server.requests(Q).size();
        p.deleteAll("u7", "tok");
        StandIn.settle();
        // deleteAll queries every order whatever its age, then removes the two-day-old order G and
        // report H.
        assertEquals("F G", sent(Q, q, "order_sn"));
        assertEquals("F", left(OrderInfo.class));
        assertEquals("I", left(Order2MeidaSucc.class));
    }

    @Test
    public void userStatusIsCheckedEveryFiveMinutesUntilDisabledOrFailing() throws Exception {
        // Advances main-looper time by one user-status interval.
        Runnable fiveMinutes = () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        int n = server.requests(US).size();
        p.pollUserStatus(activity, "u1");
        StandIn.settle();
        fiveMinutes.run();
        StandIn.settle();
        // One check at start and one after five minutes.
        assertEquals("u1 u1", sent(US, n, "user_id"));
        // status 0 disables the user: a dialog appears that cannot be cancelled. Its positive
        // button, after more looper time, finishes the activity and kills the process by pid.
        server.reply(US, 200, "{\"ret\":1,\"content\":{\"status\":0}}");
        fiveMinutes.run();
        StandIn.settle();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(d).isCancelable());
        ShadowProcess.setPid(42);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        fiveMinutes.run();
        assertTrue(activity.isFinishing() && ShadowProcess.wasKilled(42));
        // Count: two checks while enabled, one answered with status 0, none after. The restarted
        // poll sends one that fails and none after it, so n+4 in all.
        server.reply(US, 500, "down");
        p.pollUserStatus(activity, "u1");
        StandIn.settle();
        fiveMinutes.run();
        StandIn.settle();
        assertEquals(n + 4, server.requests(US).size());
    }
}
