/*
 * The channel SDK that FXSDKCore calls: pay gets a created order's parameters, and reportData gets
 * role-creation data.
 */
package com.prinodor.baselibrary.interfaces;

import android.app.Activity;

import java.util.HashMap;

/**
 * The issuing channel's SDK, handed to FXSDKCore by its caller.
 */
public interface LWChannelSDK {
    void pay(Activity activity, HashMap<String, Object> params, LWCallBackListener listener);

    void reportData(Activity activity, HashMap<String, String> data);
}
