/*
 * Gathers device identifiers and network addresses behind a lazily created singleton. Identifier
 * calls go to the issuing SDK's DeviceUtil, either directly or through AndroidOSInfo. Addresses
 * come from the Wi-Fi service, IntenetUtil or the network interfaces. Every instance method uses
 * the application context kept from the first getInstance call.
 */
package com.brivovex.sdk.union.common;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.brivovex.sdk.union.util.IntenetUtil;
import com.prinodor.lssuedsdk.Util.DeviceUtil;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's identifiers, through the issuing SDK's DeviceUtil.
 */
public class DeviceInfo {
    private static DeviceInfo instance;
    private final Context context;

    /**
     * Keeps the application context rather than the caller's, so an activity passed in is not held
     * by the singleton.
     */
    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DeviceInfo getInstance(Context context) {
        // Only the first call's context is used; once the instance exists, later contexts are
        // ignored.
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public interface DeviceIdGetListener {
        void result(String deviceId, boolean isTrack, String errorMsg, String oaid);
    }

    public void getDeviceId(final DeviceIdGetListener listener) {
        DeviceUtil.getInstance(context).getDeviceId(new DeviceUtil.DeviceIdGetListener() {
            @Override
            public void result(String imei, boolean isSuc, String oaid, String androidId) {
                // Reorders DeviceUtil's answer for this listener: imei becomes the device id, the
                // success flag becomes isTrack, an error text is set only on failure, and the
                // android id is dropped.
                listener.result(imei, isSuc, isSuc ? null : "no oaid provider", oaid);
            }
        });
    }

    public String getDeviceUUID() {
        // The instance is fetched only for the effect of that call; its result is dropped before
        // the static UUID lookup.
        DeviceUtil.getInstance(context);
        return DeviceUtil.getDeviceUUID();
    }

    public String getAndroidId() {
        return AndroidOSInfo.getAndroidId(context);
    }

    public String getIMEI() {
        return AndroidOSInfo.getIMEI(context);
    }

    /**
     * The OAID, or the device UUID where no OAID provider answers.
     */
    public String getOAID() {
        // A one-element array lets the anonymous listener write a value that the enclosing method
        // can return.
        final String[] oaid = new String[1];
        DeviceUtil.getInstance(context).initOaid(new DeviceUtil.OaidGetListener() {
            @Override
            public void result(boolean isSuc, String id, String androidId) {
                oaid[0] = id;
            }
        });
        return oaid[0];
    }

    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getLocalIpAddress() {
        return IntenetUtil.getLocalIpAddress();
    }

    /**
     * The Wi-Fi address in dotted form; 0.0.0.0 when not on Wi-Fi.
     */
    public String getIpAddress() {
        int ip = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
        // The int holds the address lowest byte first, so 0x0101A8C0 gives 192.168.1.1. Masking
        // each shifted value with 0xff stops the top byte from carrying the sign.
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    /**
     * The first hardware address of a network interface, or 02:00:00:00:00:00 when none is readable.
     */
    public static String getMACAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = networkInterface.getHardwareAddress();
                // Interfaces without a 6-byte hardware address are skipped. %02x prints each byte
                // as two hex digits, including negative bytes.
                if (mac != null && mac.length == 6) {
                    return String.format("%02x:%02x:%02x:%02x:%02x:%02x", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }
}
