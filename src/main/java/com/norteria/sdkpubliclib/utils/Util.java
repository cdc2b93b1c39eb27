/*
 * Meta-data reader for the running package.
 */
package com.norteria.sdkpubliclib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Util {

    /**
     * The application's meta-data value as text, or null when it is absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares no meta-data, and that case is treated
            // as an absent key.
            Object value = metaData == null ? null : metaData.get(key);
            // Non-string values are turned into text, so an integer entry 123 comes back as "123",
            // which SdkInfo.toInt can parse.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
