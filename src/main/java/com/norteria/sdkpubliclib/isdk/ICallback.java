/*
 * Result callback with an integer code and a JSON payload; MainActivity logs the code it gets from
 * init.
 */
package com.norteria.sdkpubliclib.isdk;

import org.json.JSONObject;

public interface ICallback {
    void onFinished(int code, JSONObject result);
}
