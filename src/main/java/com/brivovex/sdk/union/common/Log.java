/*
 * Only i and e are tied to the fixed tag; d has no tagless form, so callers of d must always pass
 * their own tag.
 */
package com.brivovex.sdk.union.common;

/**
 * The union SDK's log, under the tag "UNION_SDK" unless one is given.
 */
public class Log {
    private static final String TAG = "UNION_SDK";

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
