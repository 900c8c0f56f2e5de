/*
 * Stores a version code, a session-check time and a ping time in the prefixed app file, with
 * defaults of 0. A boolean flag is kept in the main file and cached in memory after its first read
 * or write.
 */
package org.b.a.util;

import org.base.app.AppContext;

public class SessionPrefs {
    private static boolean valueLoaded = false;
    private static boolean cachedValue = true;

    public static int getLastVersionCode() {
        return PrefsHelper.getAppInt("l_v_c", 0);
    }

    public static void setLastVersionCode(int versionCode) {
        PrefsHelper.putAppInt("l_v_c", versionCode);
    }

    public static void setLastSessionCheck(long currentTimeMillis) {
        PrefsHelper.putAppLong("s_k_l_l_c_t", currentTimeMillis);
    }

    /**
     * The in-memory value changes even when persistence is off, so the flag holds for this process
     * only. Later it reads back as its stored or default value.
     */
    public static synchronized void setCachedFlag(boolean isCached) {
        if (AppContext.isPersistenceEnabled()) {
            PrefsHelper.putBoolean("i_o_u", isCached);
        }
        cachedValue = isCached;
        valueLoaded = true;
    }

    public static void setLastPingTime(long currentTimeMillis) {
        PrefsHelper.putAppLong("s_k_p_p_l_t", currentTimeMillis);
    }

    public static synchronized boolean getCachedFlag() {
        // The valueLoaded flag keeps the initial true from hiding a stored false until the first
        // read.
        if (!valueLoaded) {
            cachedValue = PrefsHelper.getBoolean("i_o_u", true);
            valueLoaded = true;
        }
        return cachedValue;
    }

    public static long getLastSessionCheck() {
        return PrefsHelper.getAppLong("s_k_l_l_c_t", 0);
    }

    public static long getLastPingTime() {
        return PrefsHelper.getAppLong("s_k_p_p_l_t", 0);
    }
}
