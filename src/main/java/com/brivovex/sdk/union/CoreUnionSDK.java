/*
 * Acts as the single controller that game-facing controllers delegate to: init stores the activity
 * in a static field, then forwards the activity and callback to SDKManager. getInitContext returns
 * null until init has run, and each later init replaces the stored activity.
 */
package com.brivovex.sdk.union;

import android.app.Activity;

import com.norteria.core.Controller;
import com.norteria.sdkpubliclib.isdk.ICallback;

/**
 * The union SDK behind every controller: keeps the activity the game initialised it with and
 * hands init on to SDKManager.
 */
public class CoreUnionSDK implements Controller {
    private static final CoreUnionSDK instance = new CoreUnionSDK();
    private static Activity initContext;

    public static CoreUnionSDK getInstance() {
        return instance;
    }

    public Activity getInitContext() {
        return initContext;
    }

    @Override
    public void init(Activity activity, ICallback callback) {
        // Stored before forwarding, so code reached from SDKManager's init can already read it
        // through getInitContext.
        initContext = activity;
        SDKManager.getInstance().init(activity, callback);
    }
}
