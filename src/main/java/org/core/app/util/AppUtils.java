/*
 * Reads the installed app's version code from the package manager.
 */
package org.core.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppUtils {
    private AppUtils() {}

    /** The app's version code, 0 when unknown. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException for the app's own package yields 0 instead of an exception.
            return 0;
        }
    }
}
