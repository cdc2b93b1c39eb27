/*
 * Singleton over the application's meta-data. initSdk caches the app key and the two signatures
 * and stores the application context. getToutiaoAid and getToutiaoName read through that stored
 * context, so initSdk must have run first. The methods that take a context read fresh values on
 * every call.
 */
package com.brivovex.sdk.union.common;

import android.content.Context;
import android.text.TextUtils;

import com.norteria.sdkpubliclib.utils.Util;

/**
 * The SDK keys from the application's meta-data: JH_APPKEY, JH_SIGN, JH_PAY_SIGN, YSDK_STATUS,
 * SDK_DEBUG, TT_ID and TT_NAME.
 */
public class SdkInfo {
    private static final SdkInfo instance = new SdkInfo();
    private Context context;
    private String appKey;
    private String jhSign;
    private String paySign;

    public static SdkInfo getInstance() {
        return instance;
    }

    public static boolean isDebugEnable(Context context) {
        return "true".equals(Util.getMetaData(context, "SDK_DEBUG"));
    }

    public void initSdk(Context context) {
        this.context = context.getApplicationContext();
        // Read with the caller's context, which gives the same package meta-data as the stored
        // application context.
        appKey = Util.getMetaData(context, "JH_APPKEY");
        jhSign = Util.getMetaData(context, "JH_SIGN");
        paySign = Util.getMetaData(context, "JH_PAY_SIGN");
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppKey(Context context) {
        return Util.getMetaData(context, "JH_APPKEY");
    }

    public String getJhSign() {
        return jhSign;
    }

    public String getPaySign() {
        return paySign;
    }

    /**
     * 0 when YSDK_STATUS is absent.
     */
    public int getYsdkStatus(Context context) {
        return toInt(Util.getMetaData(context, "YSDK_STATUS"));
    }

    public int getToutiaoAid() {
        return toInt(Util.getMetaData(context, "TT_ID"));
    }

    public String getToutiaoName() {
        return Util.getMetaData(context, "TT_NAME");
    }

    private static int toInt(String value) {
        // Absent or empty values become 0; any other non-numeric text makes parseInt throw
        // NumberFormatException, so "12" gives 12 but "1.5" throws.
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }
}
