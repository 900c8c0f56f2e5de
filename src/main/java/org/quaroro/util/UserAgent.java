package org.quaroro.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The User-Agent every request starts from.
 */
public class UserAgent {

    /** "package/versionName (Android release; model)". */
    public static String get(Context context) {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return context.getPackageName() + "/" + versionName
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
