/*
 * Stand-in for the app market's sign-in and billing SDK adapter (not rebuilt here). Every hook it
 * receives is logged under "AppMarket-StandIn"; no account signs in and payment answers unpaid.
 */
package com.norteria.appmarket;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.norteria.sdkpubliclib.isdk.AbstractSDKFunction;
import com.norteria.sdkpubliclib.isdk.ICallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartySDKImpl extends AbstractSDKFunction {
    private static final String TAG = "AppMarket-StandIn";
    private static final ThirdPartySDKImpl instance = new ThirdPartySDKImpl();

    public static ThirdPartySDKImpl getInstance() {
        return instance;
    }

    @Override
    public void login(Activity activity, ICallback callback) {
        Log.i(TAG, "login");
        callback.onFinished(1, message("no market account on this device"));
    }

    @Override
    public void pay(Activity activity, String productJson, ICallback callback) {
        Log.i(TAG, "pay " + productJson);
        callback.onFinished(1, message("unpaid"));
    }

    @Override
    public void init(Activity activity) {
        Log.i(TAG, "init activity");
    }

    @Override
    public void init(Application application) {
        Log.i(TAG, "init application");
    }

    @Override
    public String getAPPID() {
        return null;
    }

    @Override
    public void gameInit(Activity activity) {
        Log.i(TAG, "gameInit " + activity);
    }

    @Override
    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate " + activity);
    }

    @Override
    public void handleIntent(Intent intent) {
        Log.i(TAG, "handleIntent " + intent);
    }

    @Override
    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    @Override
    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    private static JSONObject message(String msg) {
        try {
            return new JSONObject().put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
