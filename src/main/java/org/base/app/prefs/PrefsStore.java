package org.base.app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.base.app.AppContext;

/**
 * The library's own preference file: poll flags, counters and the query key.
 */
public class PrefsStore {
    private static final String PREFS_NAME = "base_app_store";

    private static SharedPreferences getPrefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    /** True when the key holds 1. */
    public static boolean isFlagSet(String key) {
        // Only exactly 1 counts. Any other number, or a missing key, gives false.
        return getLong(key, 0) == 1;
    }

    /** The app name given to the device-id SDK; the package name unless one is stored. */
    public static String getQueryKey() {
        // The default is computed on each call and never written back, so query_key stays unstored
        // until something sets it.
        return getPrefs().getString("query_key", AppContext.getContext().getPackageName());
    }
}
