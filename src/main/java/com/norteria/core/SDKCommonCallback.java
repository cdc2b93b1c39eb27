/*
 * Callback that receives a reply as one string, which CpsSDKPlugin's report simply logs.
 */
package com.norteria.core;

public interface SDKCommonCallback {
    void result(String result);
}
