/*
 * Checks SDKManager.updateRoleInfo against a local PlatformServer. Each test builds a role map and
 * passes it to report, which waits for the callback and returns its code. The test then inspects
 * the captured reply JSON or the recorded request parameters. setUp signs a user in before any
 * report, since the posted fields carry that user's id and token. tearDown resets the role_update
 * reply so one test's canned answer cannot reach the next.
 */
package com.brivovex.sdk.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.norteria.standin.PlatformServer;
import com.norteria.standin.StandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RoleReportTest {
    private static final String PATH = "api/v1/role_update";
    private PlatformServer server;
    /**
     * Cleared at the start of each report, so index 0 holds the code of the latest call; result
     * holds the JSON that came with it.
     */
    private final List<Integer> codes = new ArrayList<>();
    private JSONObject result;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandIn.init(activity);
        UserManager.getInstance().setUserInfo(new UserInfo("u7", "tok7"));
    }

    @After
    public void tearDown() {
        // Passing null restores the server's default reply, which the first test relies on to
        // produce code 0.
        server.reply(PATH, 200, null);
        StandIn.forgetInit();
    }

    private int report(HashMap<String, String> role) throws Exception {
        codes.clear();
        SDKManager.getInstance().updateRoleInfo(role, (code, r) -> {
            result = r;
            codes.add(code);
        });
        // Blocks until the callback has run at least once; without it codes.get(0) would throw on
        // an empty list.
        StandIn.idleUntil(() -> !codes.isEmpty());
        return codes.get(0);
    }

    @Test
    public void roleOfTheSignedInUserIsPostedAndRet1Gives0() throws Exception {
        HashMap<String, String> role = new HashMap<>();
        // Alternating key/value pairs; the map has both "level" (42) and "role_level" (99).
        String[] kv = {"server_id", "s1", "server_name", "S One", "role_id", "r9", "role_name", "Hero", "level", "42", "role_level", "99", "guild", "G"};
        for (int i = 0; i < kv.length; i += 2) role.put(kv[i], kv[i + 1]);
        assertEquals(0, report(role));
        List<Map<String, String>> sent = server.requests(PATH);
        Map<String, String> p = sent.get(sent.size() - 1);
        // Expected wire fields: role_level is sent as 42, the input's "level", not its
        // "role_level" of 99. money is sent as 0 though the map has no money key.
        String[] want = {"user_id", "u7", "appkey", "demo_app_key", "access_token", "tok7", "server_id", "s1", "server_name", "S One",
                "role_id", "r9", "role_name", "Hero", "role_level", "42", "guild", "G", "money", "0"};
        for (int i = 0; i < want.length; i += 2) assertEquals(want[i], want[i + 1], p.get(want[i]));
    }

    @Test
    public void otherRetGives1AndFailedOrNonJsonReplyGives17WithMessage() throws Exception {
        // A reply with ret 0 gives code 1, and the server's msg is passed through unchanged in
        // result.
        server.reply(PATH, 200, "{\"ret\":0,\"msg\":\"bad role\"}");
        assertEquals(1, report(new HashMap<>()));
        assertEquals("bad role", result.getString("msg"));
        // An HTTP 500, even with ret 1 in the body, and an unparseable 200 body both give code 17
        // with a non-empty msg.
        for (String[] reply : new String[][]{{"500", "{\"ret\":1}"}, {"200", "not json"}}) {
            server.reply(PATH, Integer.parseInt(reply[0]), reply[1]);
            assertEquals(17, report(new HashMap<>()));
            assertTrue(result.getString("msg").length() > 0);
        }
    }
}
