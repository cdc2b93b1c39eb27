/*
 * Sample activity that starts the SDK from onCreate through UnionSDK and logs the code the
 * callback returns, ignoring the JSON result.
 */
package com.norteria.fx.appsdkout;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.norteria.platform.ywsdk.UnionSDK;
import com.norteria.sdkpubliclib.isdk.ICallback;

import org.json.JSONObject;

/**
 * The app: initialises the SDK as a game does.
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, as Android requires, before the SDK is given this activity.
        super.onCreate(savedInstanceState);
        UnionSDK.getInstance().init(this, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject result) {
                Log.i(TAG, "init finished: " + code);
            }
        });
    }
}
