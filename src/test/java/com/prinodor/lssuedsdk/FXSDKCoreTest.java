package com.prinodor.lssuedsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.norteria.sdkpubliclib.utils.Cryptography;
import com.norteria.standin.PlatformServer;
import com.norteria.standin.StandIn;
import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.channel.ChannelSDK;
import com.prinodor.lssuedsdk.bean.params.GameRoleParams;
import com.prinodor.lssuedsdk.bean.params.PayParams;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;
import java.util.stream.Collectors;

import site.leojay.yw.utils.Device;

@RunWith(RobolectricTestRunner.class)
public class FXSDKCoreTest {
    private PlatformServer server;
    private Activity activity;
    /**
     * A new channel and core per test, so getLastPay and getLastReport see only this test's calls.
     */
    private final ChannelSDK channel = new ChannelSDK();
    private final FXSDKCore core = new FXSDKCore(channel);
    /**
     * Each onFailure is kept as "code message"; onSuccess is ignored.
     */
    private final List<String> failures = new ArrayList<>();
    private final LWCallBackListener listener = new LWCallBackListener() {
        public void onSuccess(Object result) {}

        public void onFailure(int code, String message) {
            failures.add(code + " " + message);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // A null body restores the server's default answer for each path a test may have
        // overridden.
        for (String path : new String[]{"order/create", "role/update", "role/create", "role/enter"}) server.reply(path, 200, null);
    }

    /**
     * Counts the path's requests before the call, because the server keeps requests from earlier
     * tests. It then returns the newest one, which must be this call's.
     */
    private Map<String, String> last(String path, Runnable call) throws Exception {
        int n = server.requests(path).size();
        call.run();
        StandIn.idleUntil(() -> server.requests(path).size() > n);
        List<Map<String, String>> sent = server.requests(path);
        return sent.get(sent.size() - 1);
    }

    private static String pick(Map<String, ?> m, String... keys) {
        // Joins the values with spaces; a missing key shows as "null", so an absent field is
        // visible in the compared string.
        return Arrays.stream(keys).map(k -> String.valueOf(m.get(k))).collect(Collectors.joining(" "));
    }

    private void logged(String msg) throws Exception {
        // Waits for a log line under FXSDKCORE whose text equals msg exactly.
        StandIn.idleUntil(() -> ShadowLog.getLogsForTag("FXSDKCORE").stream().anyMatch(l -> msg.equals(l.msg)));
    }

    @Test
    public void userReportSendsDeviceUserChannelGameAndSign() throws Exception {
        Device.setOaid("D");
        Map<String, String> sent = last("oauth/user", () -> core.initUserInfo(activity, "U"));
        assertEquals("D U 12 1001", pick(sent, "device_id", "user_id", "channel", "xx_game_id"));
        // The sign is md5 of the params in key order as k=v joined by &, with xx_game_secret
        // taking part as the last pair.
        assertEquals(Cryptography.md5("channel=12&device_id=D&user_id=U&xx_game_id=1001&xx_game_secret=demo_game_secret"), sent.get("sign"));
    }

    @Test
    public void userReportWithoutUidOrDeviceIdSignsWithoutThem() throws Exception {
        Device.setOaid("");
        Map<String, String> sent = last("oauth/user", () -> core.initUserInfo(activity, null));
        // An empty OAID is sent as "unknown". A null uid leaves user_id out of both the request
        // and the sign.
        assertEquals("unknown", sent.get("device_id"));
        assertFalse(sent.containsKey("user_id"));
        assertEquals(Cryptography.md5("channel=12&device_id=unknown&xx_game_id=1001&xx_game_secret=demo_game_secret"), sent.get("sign"));
    }

    private PayParams order() {
        PayParams p = new PayParams();
        p.setGorder("G1");
        p.setMoney("600");
        return p;
    }

    @Test
    public void payCreatesTheOrderThenTheChannelPaysWithTheServersSign() throws Exception {
        PayParams p = order();
        Map<String, String> sent = last("order/create", () -> core.pay(activity, p, listener));
        assertEquals("G1 600 1001 12", pick(sent, "cp_trade_no", "total_fee", "xx_game_id", "channel"));
        StandIn.idleUntil(() -> !failures.isEmpty());
        assertEquals("[" + ChannelSDK.UNPAID + " unpaid]", failures.toString());
        Map<String, Object> paid = channel.getLastPay();
        assertEquals(server.base() + "order/notify", paid.get("notify_url"));
        // The notify_url from the order reply is also stored in the params object's notifyUrl
        // field.
        assertEquals(paid.get("notify_url"), ReflectionHelpers.getField(p, "notifyUrl"));
        // The sign and nonce come from the server's order/create reply, where the sign is
        // md5(cp_trade_no + nonce).
        assertEquals(Cryptography.md5("G1" + paid.get("nonce_str")), paid.get("sign"));
        assertEquals("1 600", pick(paid, "product_number", "total_fee"));
    }

    @Test
    public void failedOrBadOrderReplyGives113AndNoPayment() throws Exception {
        // Three bad replies: HTTP 500, ret 1 with no content, and ret 0 with a msg. Each must fail
        // with code 113 first.
        for (String[] reply : new String[][]{{"500", "down"}, {"200", "{\"ret\":1}"}, {"200", "{\"ret\":0,\"msg\":\"closed\"}"}}) {
            server.reply("order/create", Integer.parseInt(reply[0]), reply[1]);
            failures.clear();
            core.pay(activity, order(), listener);
            StandIn.idleUntil(() -> !failures.isEmpty());
            assertTrue(failures.get(0).startsWith("113 "));
        }
        // Checked after all three cases: no case reached the channel.
        assertNull(channel.getLastPay());
    }

    private GameRoleParams role() {
        GameRoleParams r = new GameRoleParams();
        r.setUserId("U");
        r.setServerId("S1");
        r.setServerName("North");
        r.setRoleId("R1");
        r.setRoleName("Hero");
        r.setRoleLevel("9");
        return r;
    }

    /**
     * Each path with the log text the core writes on success; index i pairs with calls[i].
     */
    private final String[][] jobs = {{"role/update", "角色信息更新上报成功"}, {"role/create", "角色创建上报成功"}, {"role/enter", "进入游戏上报成功"}};
    private final Runnable[] calls = {() -> core.updateRoleInfo(activity, role()), () -> core.createRole(activity, role()), () -> core.enterGame(activity, role())};

    @Test
    public void roleUpdateCreateAndEnterPostTheRoleAndLogTheReply() throws Exception {
        for (int i = 0; i < 3; i++) {
            Map<String, String> sent = last(jobs[i][0], calls[i]);
            assertEquals("R1 Hero 9 S1 North U 1001 12", pick(sent, "role_id", "role_name", "role_level", "server_id", "server_name", "user_id", "xx_game_id", "channel"));
            logged(jobs[i][1]);
        }
        // Only role/create's reply reaches reportData. The report mixes the role params
        // (server_name North, role_level 9, server_id S1) with fields of the server's reply
        // (op_ip, cur_channel 12, game_id 1001, and a sign that is md5 of R1 plus the reply's
        // nonce).
        Map<String, String> report = channel.getLastReport();
        assertEquals("North 9 127.0.0.1 12 S1 1001", pick(report, "server_name", "role_level", "op_ip", "cur_channel", "server_id", "game_id"));
        assertEquals(Cryptography.md5("R1" + report.get("nonce_str")), report.get("sign"));
    }

    @Test
    public void refusedRoleReportsWithoutAMessageAreLogged() throws Exception {
        for (int i = 0; i < 3; i++) {
            // A ret 0 reply with no msg makes the core log an empty message.
            server.reply(jobs[i][0], 200, "{\"ret\":0}");
            last(jobs[i][0], calls[i]);
            // Waits until the request's callback has run, so its log line exists before the count
            // below.
            StandIn.settle();
        }
        assertEquals(3, ShadowLog.getLogsForTag("FXSDKCORE").stream().filter(l -> l.msg.isEmpty()).count());
        assertNull(channel.getLastReport());
    }

    @Test
    public void roleCreatedOnAnotherChannelIsNotReported() throws Exception {
        // Sets the package's J_CHANNEL_ID metadata to 7. The core then sends channel 7, still logs
        // success, but does not pass the reply to the channel.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData.putString("J_CHANNEL_ID", "7");
        assertEquals("7", last("role/create", () -> core.createRole(activity, role())).get("channel"));
        logged("角色创建上报成功");
        assertNull(channel.getLastReport());
    }
}
