/*
 * Reads and writes booleans in the alex_prefs file through AppContext's context, so
 * AppContext.init must run first.
 */
package org.analytics.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.base.app.AppContext;

/**
 * The analytics preferences file.
 */
public final class Prefs {
    private Prefs() {}

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("alex_prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply writes to disk asynchronously, but the next read in this process sees the new
        // value at once.
        prefs().edit().putBoolean(key, value).apply();
    }
}
