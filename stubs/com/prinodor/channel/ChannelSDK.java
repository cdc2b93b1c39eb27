/*
 * Stand-in for the issuing channel's SDK (billing, not rebuilt here), handed to FXSDKCore. pay
 * answers unpaid through onFailure; reportData keeps the last report it was given.
 */
package com.prinodor.channel;

import android.app.Activity;
import android.util.Log;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.interfaces.LWChannelSDK;

import java.util.HashMap;

public class ChannelSDK implements LWChannelSDK {
    public static final int UNPAID = 2;
    private static final String TAG = "Channel-StandIn";
    private HashMap<String, Object> lastPay;
    private HashMap<String, String> lastReport;

    @Override
    public void pay(Activity activity, HashMap<String, Object> params, LWCallBackListener listener) {
        Log.i(TAG, "pay " + params);
        lastPay = params;
        listener.onFailure(UNPAID, "unpaid");
    }

    @Override
    public void reportData(Activity activity, HashMap<String, String> data) {
        Log.i(TAG, "reportData " + data);
        lastReport = data;
    }

    public HashMap<String, Object> getLastPay() {
        return lastPay;
    }

    public HashMap<String, String> getLastReport() {
        return lastReport;
    }
}
