/*
 * Keeps the user's session bookkeeping as single keys in the alex_user_state preferences, each
 * with a getter and a setter that applies asynchronously. Every access goes through AppContext's
 * context, so AppContext.init must have run.
 */
package org.analytics.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.base.app.AppContext;

/**
 * The user's session state, kept in preferences.
 */
public final class UserState {
    private UserState() {}

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("alex_user_state", Context.MODE_PRIVATE);
    }

    public static boolean isOldUser() {
        return prefs().getBoolean("old_user", false);
    }

    public static void setOldUser(boolean oldUser) {
        prefs().edit().putBoolean("old_user", oldUser).apply();
    }

    /** Session length in seconds. */
    public static int getSessionLength() {
        // Returns 0 when nothing is stored, unlike SessionConfig, whose alex.prop default is 1800.
        return prefs().getInt("session_length", 0);
    }

    public static void setSessionLength(int seconds) {
        prefs().edit().putInt("session_length", seconds).apply();
    }

    /** Time of the last activity seen. */
    public static long getTimestamp() {
        // Returns 0 until setTimestamp is first called; the unit is whatever the caller stores.
        return prefs().getLong("timestamp", 0L);
    }

    public static void setTimestamp(long time) {
        prefs().edit().putLong("timestamp", time).apply();
    }

    public static String getSessionId() {
        // Returns null until a session id has been stored.
        return prefs().getString("session_id", null);
    }

    public static void setSessionId(String id) {
        prefs().edit().putString("session_id", id).apply();
    }

    public static int getLaunchCount() {
        // Starts at 0. Reads and writes are separate calls, so an increment is a get followed by a
        // set.
        return prefs().getInt("launch_count", 0);
    }

    public static void setLaunchCount(int count) {
        prefs().edit().putInt("launch_count", count).apply();
    }

    public static int getSessionCount() {
        return prefs().getInt("session_count", 0);
    }

    public static void setSessionCount(int count) {
        prefs().edit().putInt("session_count", count).apply();
    }

    public static long getSessionStart() {
        // Returns 0 when no session start has been stored.
        return prefs().getLong("session_start", 0L);
    }

    public static void setSessionStart(long time) {
        prefs().edit().putLong("session_start", time).apply();
    }
}
