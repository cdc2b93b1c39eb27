/*
 * Builds device identifiers for the SDK: an IMEI from the telephony service, a UUID hashed from
 * telephony and Android ID values, and an OAID obtained through the Device library's getDid
 * callback. getInstance stores the first Context it receives in a static field, and every other
 * method reads that field, so getInstance must be called before getDeviceUUID or any instance
 * method. getDeviceId chains initOaid, directCall and getIMEI. getIMEI first refreshes a cached
 * "imei" entry in private shared preferences through initMEI, which on API 29 and above stores the
 * OAID there instead of a telephony id.
 */
package com.prinodor.lssuedsdk.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

import site.leojay.yw.utils.Device;

public class DeviceUtil {
    private static final String SP_Key = "com.prinodor.lssuedsdk.Util.DeviceUtil";
    /**
     * Set only on the first call; later getInstance calls with another Context keep the first one.
     */
    private static Context context = null;
    private static DeviceUtil instance = null;

    private DeviceUtil() {

    }

    public static DeviceUtil getInstance(Context context) {
        if (DeviceUtil.context == null) {
            DeviceUtil.context = context;
        }
        if (instance == null) {
            instance = new DeviceUtil();
        }
        return instance;
    }


    /**
     * Any exception, such as a null context or a refused telephony read, yields "unknown". The ""
     * + concatenation turns a null id into the text "null", so hashCode never throws on it.
     */
    public static String getDeviceUUID() {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String tmDevice = "" + tm.getDeviceId();
            final String tmSerial = "" + tm.getSimSerialNumber();
            final String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The high 64 bits come from the android id hash. The low bits hold the device id hash
            // above the SIM serial hash.
            final UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
            return deviceUuid.toString();
        } catch (Exception e) {
            return "unknown";
        }
    }

    /**
     * The result arrives only through the listener, once the OAID callback fires. On API 30 and
     * above, or when the cached IMEI is null, empty or "unknown", the OAID is also passed as the
     * first argument.
     */
    public void getDeviceId(DeviceIdGetListener oaidListener) {
        initOaid(new OaidGetListener() {
            @Override
            public void result(boolean isSuc, String oaid, String androidId) {
                final String imei;
                // Above Android 10, or without a usable IMEI, the OAID is used as the device id.
                if (Build.VERSION.SDK_INT > 29 || ((imei = getIMEI()) == null || imei.isEmpty() || "unknown".equals(imei))) {
                    oaidListener.result(oaid, isSuc, oaid, androidId);
                } else {
                    oaidListener.result(imei, isSuc, oaid, androidId);
                }
            }
        });
    }

    /**
     * Returns getDid's return code, or -1 after an exception. In that case the listener gets isSuc
     * false, with the hashed UUID in place of the OAID. On the success path androidId is passed as
     * null.
     */
    private int directCall(Context context, OaidGetListener oaidListener) {
        try {
            return Device.getDid(context, new Device.MdidResultListener() {
                @Override
                public void support(String id) {
                    oaidListener.result(true, id, null);
                }
            });
        } catch (Exception e) {
            Log.e("获取oaid", "获取 oaid 错误，" + e.getMessage());
            oaidListener.result(false, getDeviceUUID(), getAndroidId());
            return -1;
        }
    }

    public String getAndroidId() {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public interface DeviceIdGetListener {
        void result(String imei, boolean isSuc, String oaid, String androidId);
    }

    public interface OaidGetListener {
        void result(boolean isSuc, String oaid, String androidId);
    }

    public void initOaid(OaidGetListener oaidListener) {
        directCall(context, new OaidGetListener() {
            @Override
            public void result(boolean isSuc, String oaid, String androidId) {
                oaidListener.result(isSuc, oaid, androidId);
            }
        });
    }

    /**
     * If the OAID callback in initMEI has not run before this read, the value is the one stored by
     * an earlier call, or the default "unknown".
     */
    public String getIMEI() {
        initMEI();
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_Key, Context.MODE_PRIVATE);
        return sharedPreferences.getString("imei", "unknown");
    }

    public void initMEI() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_Key, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // At API 28 and below the telephony device id is read directly and stored.
        if (Build.VERSION.SDK_INT <= 28) {
            edit.putString("imei", getIMEIImpl());
            edit.apply();
        } else {
            initOaid(new OaidGetListener() {
                @Override
                public void result(boolean isSuc, String oaid, String androidId) {
                    edit.putString("imei", oaid);
                    edit.apply();
                }
            });
        }
    }

    /**
     * Null, empty and failed reads all map to the single sentinel "unknown", which getDeviceId
     * checks for.
     */
    private String getIMEIImpl() {
        try {
            String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (deviceId == null || deviceId.isEmpty()) {
                return "unknown";
            }
            return deviceId;
        } catch (Exception e) {
            Log.e("Device id", "getIMEIImpl: 获取imei失败：" + e.getMessage());
            return "unknown";
        }
    }
}
