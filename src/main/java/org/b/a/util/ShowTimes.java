package org.b.a.util;

import android.content.Context;

/**
 * When something was last shown, kept in the app's prefixed preference file.
 */
public class ShowTimes {

    public static long getLastShowTime(Context context) {
        // context is unused. 0 means never shown.
        return PrefsHelper.getAppLong("l_s_t", 0);
    }

    public static void setLastShowTime(Context context, long timeMillis) {
        PrefsHelper.putAppLong("l_s_t", timeMillis);
    }
}
