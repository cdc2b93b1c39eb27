/*
 * Wraps the private NorteriaConfig preferences, the same file into which BulletinFragment writes
 * bulletin_url.
 */
package com.norteria.sdkpubliclib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings, kept in the private "NorteriaConfig" preferences.
 */
public class BasePreference {
    private final SharedPreferences sp;

    public BasePreference(Context context) {
        sp = context.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        // apply writes to disk in the background, but getBoolean sees the new value at once from
        // memory.
        sp.edit().putBoolean(key, value).apply();
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
