/*
 * Reads and writes int, long and boolean preferences, opening the store through PrefsProvider with
 * the application context on every call. Each put method takes a fresh editor, sets one value and
 * calls apply(), which persists in the background. The main file has no int accessors, and the app
 * file has no string accessors.
 */
package org.b.a.util;

import android.content.SharedPreferences;
import org.base.app.AppContext;
import org.platform.core.prefs.PrefsProvider;

/**
 * Two files: fixed "MainNova" (getPrefs, getEditor) and a prefixed one (getAppPrefs,
 * getAppEditor). Non-"App" methods use the first.
 */
public class PrefsHelper {
    /**
     * The prefix is read once, when the class loads, so the app file name stays fixed for the life
     * of the process.
     */
    private static final String prefsName = PrefixProvider.getPrefix() + "_MainNova";

    public static SharedPreferences getPrefs() {
        return PrefsProvider.open(AppContext.getContext(), "MainNova");
    }

    public static void putAppInt(String key, int value) {
        SharedPreferences.Editor edit = getAppEditor();
        edit.putInt(key, value);
        edit.apply();
    }

    public static int getAppInt(String key, int defaultValue) {
        return getAppPrefs().getInt(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor edit = getEditor();
        edit.putLong(key, value);
        edit.apply();
    }

    public static long getLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = getEditor();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static void putAppLong(String key, long value) {
        SharedPreferences.Editor edit = getAppEditor();
        edit.putLong(key, value);
        edit.apply();
    }

    public static void putAppBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = getAppEditor();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static long getAppLong(String key, long defaultValue) {
        return getAppPrefs().getLong(key, defaultValue);
    }

    public static boolean getAppBoolean(String key, boolean defaultValue) {
        return getAppPrefs().getBoolean(key, defaultValue);
    }

    /**
     * This only stages the value on the caller's editor, and nothing is saved until the caller
     * applies or commits it.
     */
    public static void putIntToEditor(String key, int value, SharedPreferences.Editor editor) {
        editor.putInt(key, value);
    }

    /**
     * Changes on the returned editor persist only once the caller applies or commits it.
     */
    public static SharedPreferences.Editor getEditor() {
        return PrefsProvider.open(AppContext.getContext(), "MainNova").edit();
    }

    /**
     * Keys here are separate from the main file, so a getAppLong call never sees a value written
     * with putLong.
     */
    public static SharedPreferences getAppPrefs() {
        return PrefsProvider.open(AppContext.getContext(), prefsName);
    }

    public static SharedPreferences.Editor getAppEditor() {
        return PrefsProvider.open(AppContext.getContext(), prefsName).edit();
    }
}
