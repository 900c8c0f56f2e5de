package org.analytics.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * App and device facts used in events.
 */
public final class DeviceInfo {
    private DeviceInfo() {}

    /** True while the app has never been updated since its install. */
    public static boolean isNewInstall(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Returns false when the package lookup fails.
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAppName(Context context) {
        // loadLabel falls back to the package name, and String.valueOf keeps the result non-null.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** The device id kept in the preferences named after the package. */
    public static String getStoredDeviceId(Context context) {
        // Null until something stores device_id in that file.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("device_id", null);
    }
}
