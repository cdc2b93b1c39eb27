/*
 * Contract exposing the app key, the pay signature and the channel id as strings.
 */
package com.brivovex.sdk.union.iapi;

public interface IUnionSDK {
    String getAppKey();

    String getPaySign();

    String getChannelId();
}
