/*
 * Static helpers that read system facts. Identifiers go through the issuing SDK's DeviceUtil,
 * build fields come straight from Build, and the operator and tablet checks query the given
 * context.
 */
package com.brivovex.sdk.union.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.prinodor.lssuedsdk.Util.DeviceUtil;

public class AndroidOSInfo {

    public static String getAndroidId(Context context) {
        return DeviceUtil.getInstance(context).getAndroidId();
    }

    public static String getIMEI(Context context) {
        return DeviceUtil.getInstance(context).getIMEI();
    }

    public static int getAndroidSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * The SIM operator's name; empty without one.
     */
    public static String getOperator(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    public static boolean isPad(Context context) {
        // Masking screenLayout keeps only the size class, and both LARGE and XLARGE pass the >=
        // test, so any device in either class counts as a pad.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
