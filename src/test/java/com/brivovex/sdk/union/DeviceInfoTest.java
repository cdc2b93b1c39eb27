/*
 * Robolectric tests of SDKManager's channel and device getters and of DeviceUtil's device id.
 * setUp creates a running Activity after StandIn.server(), and tearDown calls StandIn.forgetInit.
 * install writes a one-entry APK, optionally with a JSON block before its central directory, and
 * points the application's sourceDir at that file. The tests cover the getters before init, with
 * settings and meta-data in place, and with and without an OAID set through Device.
 */
package com.brivovex.sdk.union;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.brivovex.sdk.union.common.DeviceInfo;
import com.norteria.standin.StandIn;
import com.prinodor.lssuedsdk.Util.DeviceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import site.leojay.yw.utils.Device;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    /**
     * One SDKManager instance is shared, and the tests reset its fields by reflection.
     */
    private final SDKManager sdk = SDKManager.getInstance();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        StandIn.forgetInit();
    }

    /** Installs an APK holding entry, with a Walle block of json before the central directory unless json is null. */
    private void install(String entry, String json) throws Exception {
        // One empty entry and no archive comment, so the end-of-central-directory record is the
        // file's last 22 bytes.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.closeEntry();
        }
        byte[] z = bytes.toByteArray();
        ByteBuffer eocd = ByteBuffer.wrap(z).order(ByteOrder.LITTLE_ENDIAN);
        // The central directory offset lies 16 bytes into that record, which is 6 bytes from the
        // end.
        int cd = eocd.getInt(z.length - 6);
        byte[] v = json == null ? new byte[0] : json.getBytes(UTF_8);
        // 8 for the size, 8 for the pair length, 4 for the id, then the value, 8 for the size
        // again and 16 for the magic, giving value + 44. Both size fields count everything except
        // the first 8 bytes, hence value + 36. The pair length covers the id plus the value, hence
        // value + 4.
        ByteBuffer block = ByteBuffer.allocate(json == null ? 0 : v.length + 44).order(ByteOrder.LITTLE_ENDIAN);
        if (json != null) {
            block.putLong(v.length + 36).putLong(v.length + 4).putInt(0x71777777).put(v).putLong(v.length + 36).put("APK Sig Block 42".getBytes(UTF_8));
            // The block goes before the central directory, so the recorded offset moves by the
            // block's length; a 30-byte JSON moves it by 74.
            eocd.putInt(z.length - 6, cd + v.length + 44);
        }
        File apk = File.createTempFile("app", ".apk", activity.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // Entries first, then the block, then the central directory and its record.
            out.write(z, 0, cd);
            out.write(block.array());
            out.write(z, cd, z.length - cd);
        }
        activity.getApplication().getApplicationInfo().sourceDir = apk.getPath();
        // Cleared so that SDKManager reads the new APK rather than a channel it found earlier.
        ReflectionHelpers.setField(sdk, "market", null);
    }

    @Test
    public void channelIsWalleElseChannelEntryElseDebugKeptAndNoGetBeforeInit() throws Exception {
        ReflectionHelpers.setStaticField(SDKManager.class, "deviceInfo", null); // as in a new process
        // With no deviceInfo, the test expects the "NoGet" fallback and a matching line in
        // crash.log under filesDir.
        assertEquals("NoGet", sdk.getChannelId());
        assertTrue(new String(Files.readAllBytes(new File(activity.getFilesDir(), "crash.log").toPath()), UTF_8).contains("ChannelId get Exception"));
        assertEquals("null deviceInfo", sdk.getIMEI());
        StandIn.init(activity);
        install("META-INF/channel_entry", "{\"channel\":\"walle\",\"extra\":\"x1\"}");
        assertEquals("walle", sdk.getChannelId());
        assertEquals("x1", sdk.getExtraInfo("extra"));
        // market is not cleared here, so the channel already read is expected to survive the
        // missing file.
        activity.getApplication().getApplicationInfo().sourceDir = "/nonexistent.apk";
        assertEquals("walle", sdk.getChannelId());
        // A channel_entry entry without a JSON block is expected to give "entry".
        install("META-INF/channel_entry", null);
        assertEquals("entry", sdk.getChannelId());
        // Neither source names a channel, so "debug" is expected.
        install("classes.dex", "{\"extra\":\"x2\"}");
        assertEquals("debug", sdk.getChannelId());
    }

    @Test
    public void deviceAndAppInfoComeFromDevicePackageAndMetaData() throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Android answers System reads of android_id from Secure; Robolectric does not.
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        StandIn.init(activity);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.20"));
        // The shadowed connection info must be set on the WifiManager from DeviceInfo's own
        // context for that code to see it.
        Context app = ReflectionHelpers.getField(DeviceInfo.getInstance(activity), "context");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        String uuid = DeviceUtil.getDeviceUUID();
        // The test expects the UUID's upper 64 bits to equal the android id's int hash, widened to
        // long.
        assertEquals("a1b2c3".hashCode(), UUID.fromString(uuid).getMostSignificantBits());
        // Pairs with got by index. The fixed app values must match the test build's package,
        // version and meta-data.
        String[] want = {"a1b2c3", uuid, uuid, Build.MANUFACTURER + " " + Build.MODEL, Build.VERSION.RELEASE, "35",
                "com.norteria.fx.appsdkout", "1.0", "demo_app_key", "demo_pay_sign", "164523", "demo_tt", "3.8.2", "192.168.1.20"};
        String[] got = {sdk.getAndroidId(), sdk.getDeviceId(), sdk.getIMEI(), sdk.getDeviceName(), sdk.getAndroidVersion(), sdk.getAndroidSDKLevel(),
                sdk.getApkPackageName(), sdk.getApkVersion(), sdk.getAppKey(), sdk.getPaySign(), "" + sdk.getToutiaoAid(), sdk.getToutiaoName(), sdk.getSdkVersion(), sdk.getIpAddress()};
        for (int i = 0; i < want.length; i++) assertEquals("#" + i, want[i], got[i]);
        // These values depend on the environment, so only their format is checked.
        assertTrue(sdk.getMACAddress().matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
        assertTrue(sdk.getLocalIpAddress().matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
    }

    @Test
    public void deviceIdIsTheUuidWithoutOaidProviderElseTheOaid() {
        List<Object> got = new ArrayList<>();
        DeviceUtil util = DeviceUtil.getInstance(activity);
        // The asserts read got right after these calls, so the test expects getDeviceId to answer
        // before it returns.
        util.getDeviceId((id, is, oaid, androidId) -> got.add(id + " " + is + " " + oaid));
        Device.setOaid("oaid-7");
        util.getDeviceId((id, is, oaid, androidId) -> got.add(id + " " + is + " " + oaid));
        // Reset so that later tests see no OAID.
        Device.setOaid(null);
        String uuid = DeviceUtil.getDeviceUUID();
        // Throws unless the value parses as a UUID.
        UUID.fromString(uuid);
        assertEquals(uuid + " false " + uuid, got.get(0));
        assertEquals("oaid-7 true oaid-7", got.get(1));
    }
}
