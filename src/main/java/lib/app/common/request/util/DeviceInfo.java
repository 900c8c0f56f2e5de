/*
 * Holds one shared snapshot of the app's package name and version name and the device's model, OS
 * release and language, filled by init and read straight from the package-private fields by
 * JsonFields. Every field stays null until init runs.
 */
package lib.app.common.request.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

/**
 * The app and device facts sent in base_info; init refreshes them.
 */
public final class DeviceInfo {
    public static final DeviceInfo INSTANCE = new DeviceInfo();

    String packageName;
    String versionName;
    String model;
    String osRelease;
    String language;

    private DeviceInfo() {
    }

    public final void init(Context context) {
        packageName = context.getPackageName();
        try {
            // When the package manager cannot find the package, the version name becomes null.
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = null;
        }
        model = Build.MODEL;
        osRelease = Build.VERSION.RELEASE;
        language = Locale.getDefault().getLanguage();
    }
}
