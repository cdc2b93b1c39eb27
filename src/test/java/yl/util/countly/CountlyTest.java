/*
 * Tests of the Countly singleton's reporting. Rows of app key, kind, timestamp and text, separated
 * by tabs, are queued and later posted as one newline-joined body to the report URL on the shared
 * PlatformServer; native dumps go to the upload URL instead. setUp clears the singleton's queue,
 * exception handler and timer fields and resets its static limits, because both outlive each test.
 * push() calls the private onTimer directly, so a test decides when a push happens rather than
 * waiting on PUSH_DELAY.
 */
package yl.util.countly;

import static org.junit.Assert.*;

import com.norteria.standin.PlatformServer;
import com.norteria.standin.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

@RunWith(RobolectricTestRunner.class)
public class CountlyTest {
    private PlatformServer server;
    private final Countly c = Countly.sharedInstance();

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        for (String f : new String[]{"countlyQueue_", "exceptionHandler_", "timerService_"}) ReflectionHelpers.setField(c, f, null);
        Countly.REPORT_URL = Countly.UPLOAD_URL = null;
        // Ten minutes, so the timer never pushes on its own during a test unless the test lowers
        // it.
        Countly.PUSH_DELAY = 600000;
        Countly.SIZE_LIMIT = 1 << 18;
        Countly.FILE_LIMIT = 1024;
        Countly.ENABLE_LOGGING = true;
    }

    /**
     * Stops the timer thread that init created; every test calls init, so the field is set by
     * then.
     */
    @After
    public void tearDown() {
        ((ExecutorService) ReflectionHelpers.getField(c, "timerService_")).shutdownNow();
    }

    private void init(String upload) {
        c.init(RuntimeEnvironment.getApplication(), "c", 1, server.base() + "countly/report", upload);
    }

    private List<String> reports() {
        List<String> out = new ArrayList<>();
        server.requests("countly/report").forEach(r -> out.add(r.get("body")));
        return out;
    }

    /** The last field of each row the next timer push sends. */
    private List<String> push() {
        int n = reports().size();
        ReflectionHelpers.callInstanceMethod(c, "onTimer");
        List<String> out = new ArrayList<>();
        // Reads only the first new report body and keeps each row's text after its last tab. The
        // list is empty when the push sent nothing.
        if (reports().size() > n) for (String r : reports().get(n).split("\n")) out.add(r.substring(r.lastIndexOf('\t') + 1));
        return out;
    }

    @Test
    public void warnIsSentAtOnceAndOtherRowsOnTheNextTimerPush() throws Exception {
        init(server.base() + "upload");
        int n = reports().size();
        c.warn("w");
        StandIn.idleUntil(() -> reports().size() > n);
        // warn is posted at once, without waiting for the timer, and its row kind is info.
        assertTrue(reports().get(n).matches("c\tinfo\t\\d+\tw"));
        c.step("s");
        c.info("i");
        c.onCreate();
        c.onStop();
        // Lowering the delay lets the timer send the four queued rows in one body, in call order.
        c.setPushDelay(200);
        StandIn.idleUntil(() -> reports().size() > n + 1);
        assertTrue(reports().get(n + 1).matches("c\tstep\t\\d+\ts\nc\tinfo\t\\d+\ti\nc\tlifecycle\t\\d+\tonCreate\nc\tlifecycle\t\\d+\tonStop"));
    }

    @Test
    public void callsBeforeInitWhileDisabledOrClearedAreNotSent() {
        c.step("early");
        init(null);
        c.setEnable(false);
        c.step("off");
        c.warn("off");
        c.setEnable(true);
        c.step("cleared");
        c.clearData();
        c.step("kept");
        // The step before init, the step and warn while disabled, and the row queued before
        // clearData are all dropped; only the last step is sent.
        assertEquals(Arrays.asList("kept"), push());
    }

    @Test
    public void pushesKeepToSizeFileAndKeyDownLimits() {
        init(null);
        // Two short step rows fit under 39 characters but three do not, so a push sends a and b
        // and the next sends c.
        Countly.SIZE_LIMIT = 39;
        for (String s : "a b c".split(" ")) c.step(s);
        assertEquals(Arrays.asList("a", "b"), push());
        assertEquals(Arrays.asList("c"), push());
        c.step("too long to fit in one push");
        c.step("d");
        // A row longer than the limit on its own is dropped, not sent, and it does not block d in
        // the next push.
        assertEquals(Arrays.asList(), push());
        assertEquals(Arrays.asList("d"), push());
        Countly.SIZE_LIMIT = 1 << 18;
        Countly.FILE_LIMIT = 2;
        for (String s : "e f g".split(" ")) c.step(s);
        // With at most two rows kept, the oldest row, e, is dropped.
        assertEquals(Arrays.asList("f", "g"), push());
        Countly.FILE_LIMIT = 1024;
        for (int i = 0; i < 5; i++) c.onKeyDown(i, null);
        // Only the first three of five key presses are kept; after a push a new key press is kept
        // again.
        assertEquals(Arrays.asList("0", "1", "2"), push());
        c.onKeyDown(9, null);
        assertEquals(Arrays.asList("9"), push());
    }

    @Test
    public void uncaughtExceptionIsKeptWithThreadInfoAndSentThenPassedOn() throws Exception {
        List<String> passed = new ArrayList<>();
        // The default handler records thread info and the exception, so the test can build the
        // expected row and see that the exception was passed on.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passed.add(DeviceInfo.getThreadInfo(t) + "\t" + e));
        init(null);
        Thread t = new Thread(() -> { throw new IllegalStateException("boom"); }, "crasher");
        t.start();
        t.join();
        int n = reports().size();
        ReflectionHelpers.callInstanceMethod(c, "onTimer");
        // The crash text is the passed-on string followed by the stack trace, with newline and tab
        // written as backslash escapes so the row stays on one line.
        assertTrue(reports().get(n).matches("c\tjavaCrash\t\\d+\t" + passed.get(0) + "\\\\n\\\\tat .*"));
    }

    @Test
    public void nativeDumpGoesToUploadUrlDerivedFromReportUrl() throws Exception {
        init("");
        // An empty upload URL is derived from the report URL, so base/countly/report gives
        // base/upload.
        assertEquals(server.base() + "upload", Countly.UPLOAD_URL);
        int n = server.requests("upload").size();
        c.nativeCrash("n", "dump");
        StandIn.idleUntil(() -> server.requests("upload").size() > n);
        // The dump is sent as a raw body, not a form, so the server stores it under "body".
        assertEquals("dump", server.requests("upload").get(n).get("body"));
    }
}
