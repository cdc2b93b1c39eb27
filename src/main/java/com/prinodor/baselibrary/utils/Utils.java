/*
 * Returns the meta-data value for key, as Util.getMetaData gives it.
 */
package com.prinodor.baselibrary.utils;

import android.content.Context;

import com.norteria.sdkpubliclib.utils.Util;

public class Utils {

    public static String getMetaData(Context context, String key) {
        return Util.getMetaData(context, key);
    }
}
