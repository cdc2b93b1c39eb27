/*
 * Tests ThirdPartySDKImpl, whose status code picks a StatueType and rebuilds COMMON_URL.URL_LOGIN.
 * Also covers the AbstractSDKFunction entry points, each logging a hook line under the
 * AppMarket-StandIn tag that hooks() collects. It also checks ui, which posts work to the main
 * looper, exitGameProcess, and init, which starts the adapter only when third_sdk_status is on.
 * The local init helper calls forgetInit first so each StandIn.init really runs.
 */
package com.norteria.sdkpubliclib.isdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.initsdk.sdk.ThirdPartySDKImpl.StatueType;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.standin.StandIn;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.util.*;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MarketAdapterTest {
    private Activity activity;
    private final List<Object> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        StandIn.forgetInit();
    }

    private static List<String> hooks() {
        return ShadowLog.getLogsForTag("AppMarket-StandIn").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void statusSelectsTheTypeAndRebuildsTheLoginUrl() {
        // Both class names give the same instance.
        assertSame(com.norteria.appmarket.ThirdPartySDKImpl.getInstance(), ThirdPartySDKImpl.getInstance());
        ThirdPartySDKImpl.setSDKStatus(3);
        assertEquals(StatueType.HuaWei, ThirdPartySDKImpl.getStatus());
        // Status 3 adds the huaweiframe query to the login path on the current host.
        assertEquals(COMMON_URL.getHostName() + "h5sdk/apiYellowLogin/?huaweiframe=found", COMMON_URL.URL_LOGIN);
    }

    @Test
    public void unknownCodeIsYwAndYybNeedsThirdPartyOn() {
        // An unmapped code such as 15 falls back to YW with a bare login path.
        ThirdPartySDKImpl.setSDKStatus(15);
        assertEquals(StatueType.YW, ThirdPartySDKImpl.getStatus());
        assertEquals(COMMON_URL.getHostName() + "h5sdk/apiYellowLogin/", COMMON_URL.URL_LOGIN);
        ThirdPartySDKImpl.setIsUseThird(true);
        // isYYB needs both the third-party switch on and status 2; either alone is false.
        assertFalse(ThirdPartySDKImpl.isYYB());
        ThirdPartySDKImpl.setSDKStatus(2);
        assertTrue(ThirdPartySDKImpl.isYYB());
        ThirdPartySDKImpl.setIsUseThird(false);
        assertFalse(ThirdPartySDKImpl.isYYB());
    }

    @Test
    public void entryPointsReachTheHooksUiPostsAndExitEnds() {
        AbstractSDKFunction sdk = (AbstractSDKFunction) ThirdPartySDKImpl.getInstance();
        sdk.onSDKCreate(activity);
        sdk.onSDKStart(activity);
        sdk.onSDKResume(activity);
        sdk.onSDKPause(activity);
        sdk.onSDKStop(activity);
        sdk.onSDKRestart(activity);
        sdk.onSDKDestroy(activity);
        sdk.onSDKActivityResult(7, 8, null);
        Intent intent = new Intent("x");
        sdk.sdkHandleIntent(intent);
        sdk.login(activity, null, (code, json) -> seen.add(code));
        assertEquals(asList("onCreate " + activity, "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onDestroy", "onActivityResult 7 8", "handleIntent " + intent, "login"), hooks());
        // login calls back once, with code 1.
        assertEquals(asList(1), seen);

        // ui posts instead of running inline: nothing is added until the main looper is idled, and
        // the task then runs on the main thread.
        sdk.ui(() -> seen.add(Looper.myLooper() == Looper.getMainLooper()));
        assertEquals(1, seen.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, seen.get(1));

        ShadowProcess.setPid(42);
        SecurityManager old = System.getSecurityManager();
        // This SecurityManager allows everything but turns System.exit into a recorded exception
        // so the test JVM survives. It is restored in finally.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {}

            public void checkExit(int status) {
                seen.add("exit " + status);
                throw new SecurityException();
            }
        });
        try {
            AbstractSDKFunction.exitGameProcess(activity);
        } finally {
            System.setSecurityManager(old);
        }
        // exitGameProcess finishes the activity, kills the current pid and calls System.exit(0).
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(42));
        assertEquals("exit 0", seen.get(2));
    }

    @Test
    public void initStartsTheAdapterOnlyWhenOnAndForYybCreatesItWithTheGamesActivity() throws Exception {
        SharedPreferences prefs = activity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
        // With the switch off, init starts nothing. The status reply fetched in the background
        // then turns the switch on, which the wait observes.
        prefs.edit().putBoolean("third_sdk_status", false).commit();
        init(activity);
        assertTrue(hooks().isEmpty());
        StandIn.idleUntil(() -> prefs.getBoolean("third_sdk_status", false));

        init(activity);
        assertEquals(asList("gameInit " + activity), hooks());

        // YSDK_STATUS 2 in the manifest metadata selects YYB. The third init logs no further
        // gameInit, but creates the adapter with the game activity and hands it that activity's
        // intent.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData.putString("YSDK_STATUS", "2");
        Activity game = Robolectric.buildActivity(Activity.class, new Intent("game")).setup().get();
        init(game);
        assertEquals(asList("gameInit " + activity, "onCreate " + game, "handleIntent " + game.getIntent()), hooks());
    }

    private void init(Activity a) throws Exception {
        StandIn.forgetInit();
        StandIn.init(a);
    }
}
