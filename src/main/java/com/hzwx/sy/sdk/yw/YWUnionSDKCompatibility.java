/*
 * Game-facing Controller in another package that forwards init unchanged to the CoreUnionSDK
 * singleton, which keeps the activity and passes it on.
 */
package com.hzwx.sy.sdk.yw;

import android.app.Activity;

import com.brivovex.sdk.union.CoreUnionSDK;
import com.norteria.core.Controller;
import com.norteria.sdkpubliclib.isdk.ICallback;

/**
 * The game-facing controller; every call goes on to CoreUnionSDK.
 */
public class YWUnionSDKCompatibility implements Controller {
    @Override
    public void init(Activity activity, ICallback callback) {
        CoreUnionSDK.getInstance().init(activity, callback);
    }
}
