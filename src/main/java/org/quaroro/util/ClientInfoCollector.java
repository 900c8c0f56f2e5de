/*
 * Builds a ClientInfo from the package manager, Build, the display metrics, the request's own
 * getters and the session counters in UserState. Each group of fields is filled in one pass from
 * its own sources, and every call returns a fresh object.
 */
package org.quaroro.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.TimeZone;

import org.analytics.core.util.DeviceInfo;
import org.analytics.core.util.UserState;
import org.app.core.util.NetworkUtils;
import org.base.app.AppContext;
import org.quaroro.request.ClientInfo;
import org.quaroro.request.ClientRequest;
import org.stat.core.util.DeviceUtils;

/**
 * Gathers the app, device and session facts a client request sends.
 */
public class ClientInfoCollector {

    /**
     * Fixed locations checked for an su binary; finding any one marks the device as rooted.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};

    public static ClientInfo collect(Context context, ClientRequest request) {
        ClientInfo info = new ClientInfo();
        PackageManager pm = context.getPackageManager();

        ClientInfo.AppInfo app = info.app;
        // getVersion returns a byte, which is stored as its decimal text, e.g. 3 becomes "3".
        app.sdkVersion = String.valueOf(request.getVersion());
        // If the app's own package cannot be found, the four package fields keep their defaults:
        // 0, null, 0 and 0.
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            app.versionCode = pi.versionCode;
            app.versionName = pi.versionName;
            app.installTime = pi.firstInstallTime;
            app.updateTime = pi.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
        }
        app.clientId = AppContext.getClientId();
        app.gameId = request.getAppKey();
        app.tags = request.getTags(context);
        app.appName = DeviceInfo.getAppName(context);
        // getInstallerPackageName may return null when no installer is recorded.
        app.installer = pm.getInstallerPackageName(context.getPackageName());
        app.targetSdk = context.getApplicationInfo().targetSdkVersion;
        app.userId = request.getUserId(context);
        app.sessionId = request.getSessionId(context);

        ClientInfo.DeviceInfo device = info.device;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        device.company = Build.MANUFACTURER;
        device.model = Build.MODEL;
        device.brand = Build.BRAND;
        device.imei = DeviceUtils.getDeviceId(context);
        device.screenWidth = dm.widthPixels;
        device.screenHeight = dm.heightPixels;
        device.screenDensity = dm.densityDpi;
        // getOffset includes daylight saving at the current time; dividing milliseconds by 60000
        // gives minutes, e.g. UTC+5:30 gives 19800000 / 60000 = 330.
        device.timeZone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        device.networkType = NetworkUtils.getNetworkType(context);
        for (String path : SU_PATHS) {
            // The OR-assignment keeps rooted true once any path exists, so later misses cannot
            // reset it.
            device.rooted |= new File(path).exists();
        }
        device.osType = 1;
        device.sdkInt = Build.VERSION.SDK_INT;
        device.channel = request.getChannel();

        ClientInfo.ExtraInfo extra = info.extra;
        extra.launchCount = UserState.getLaunchCount();
        extra.sessionCount = UserState.getSessionCount();
        // Elapsed milliseconds since the session start that UserState reports.
        extra.duration = System.currentTimeMillis() - UserState.getSessionStart();
        return info;
    }
}
