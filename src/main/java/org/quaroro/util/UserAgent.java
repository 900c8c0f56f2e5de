package org.quaroro.util;

import android.content.Context;
import android.os.Build;

import org.base.app.AppContext;

/**
 * The User-Agent every request starts from.
 */
public class UserAgent {

    /** "package/versionName (Android release; model)". */
    public static String get(Context context) {
        // E.g. package "a.b" with version name "1.2" gives "a.b/1.2 (Android <release>; <model>)".
        return context.getPackageName() + "/" + AppContext.getVersionName()
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
