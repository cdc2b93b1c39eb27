/*
 * Single-method contract: init with an activity and a callback that receives a code and a JSON
 * result.
 */
package com.norteria.core;

import android.app.Activity;

import com.norteria.sdkpubliclib.isdk.ICallback;

/**
 * The SDK as a game sees it.
 */
public interface Controller {
    void init(Activity activity, ICallback callback);
}
