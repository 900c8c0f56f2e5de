/*
 * Holds the host's Context, app id, channel id and start time in static fields set by init, and
 * answers identity and config questions from them. Most methods dereference the stored context, so
 * calling them before init throws NullPointerException. Switches are read from alex.prop on each
 * call, and events go to AnalyticsManager.
 */
package org.base.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;

import java.util.UUID;

import app.stats.AnalyticsManager;

import org.analytics.core.util.ProcessUtils;
import org.core.app.util.AppUtils;
import org.prop.core.util.PropertyFile;

/**
 * The host app's context and identity; init is the host's first call.
 */
public final class AppContext {
    private static final String PROPS = "alex.prop";
    private static Context context;
    private static String appId;
    private static String channelId;
    private static long startTime;

    private AppContext() {}

    public static void init(Context ctx, String appId, String channelId) {
        context = ctx;
        AppContext.appId = appId;
        AppContext.channelId = channelId;
        // The wall-clock time of init, returned by getStartTime.
        startTime = System.currentTimeMillis();
    }

    public static Context getContext() {
        return context;
    }

    public static Context getApplicationContext() {
        return context.getApplicationContext();
    }

    public static long getStartTime() {
        return startTime;
    }

    public static boolean isMainProcess() {
        // True when this process's name, as found by ProcessUtils, equals the package name. A null
        // process name gives false.
        return context.getPackageName().equals(ProcessUtils.getProcessName(context));
    }

    public static int getVersionCode() {
        return AppUtils.getVersionCode(context);
    }

    public static String getVersionName() {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A missing version name becomes the empty string, so this method never returns null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppId() {
        return appId;
    }

    public static String getChannelId() {
        return channelId;
    }

    /** A random id made on first use and kept in preferences. */
    public static synchronized String getClientId() {
        // Synchronized so that two first calls cannot each create and store a different id; later
        // calls read back the same stored id.
        SharedPreferences prefs = context.getSharedPreferences("app_context", Context.MODE_PRIVATE);
        String id = prefs.getString("client_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("client_id", id).apply();
        }
        return id;
    }

    public static String getOcid() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isDebugMode() {
        return Boolean.parseBoolean(PropertyFile.read(PROPS, "debug", "false"));
    }

    public static boolean isPollingEnabled() {
        return Boolean.parseBoolean(PropertyFile.read(PROPS, "polling", "true"));
    }

    public static boolean isPersistenceEnabled() {
        return Boolean.parseBoolean(PropertyFile.read(PROPS, "persistence", "true"));
    }

    public static boolean isSpecialMode() {
        return Boolean.parseBoolean(PropertyFile.read(PROPS, "special_mode", "false"));
    }

    public static long getSpecialId() {
        // Long.parseLong throws NumberFormatException when special_id is not a number.
        return Long.parseLong(PropertyFile.read(PROPS, "special_id", "0"));
    }

    public static int getCurrentId() {
        // The Linux uid of this process.
        return Process.myUid();
    }

    public static void trackEvent(String name, int id, Bundle bundle) {
        // Sends the event with the current wall-clock time and zero, false or null for every other
        // argument.
        AnalyticsManager.getInstance().sendEvent(name, id, bundle, 0, 0, System.currentTimeMillis(), false, false, null, null);
    }
}
