/*
 * Plain holder of mutable fields in three fixed groups; each group is created with the object, so
 * app, device and extra are never null.
 */
package org.quaroro.request;

import java.util.List;

/**
 * What a request tells about the app, the device and the session.
 */
public class ClientInfo {
    public final AppInfo app = new AppInfo();
    public final DeviceInfo device = new DeviceInfo();
    public final ExtraInfo extra = new ExtraInfo();

    public static class AppInfo {
        public String sdkVersion;
        /**
         * Left at 0 when ClientInfoCollector cannot read the package info.
         */
        public int versionCode;
        public String versionName;
        public String clientId;
        public String gameId;
        public List<String> tags;
        public String appName;
        public String installer;
        /**
         * Epoch milliseconds, taken from PackageInfo.firstInstallTime.
         */
        public long installTime;
        public long updateTime;
        public int targetSdk;
        public String userId;
        public String sessionId;
    }

    public static class DeviceInfo {
        public String company;
        public String model;
        public String brand;
        public String imei;
        public int screenWidth;
        public int screenHeight;
        public int screenDensity;
        /** Offset from UTC in minutes. */
        public int timeZone;
        public byte networkType;
        /**
         * True when any of the su paths ClientInfoCollector checks exists.
         */
        public boolean rooted;
        /**
         * ClientInfoCollector always sets this to 1.
         */
        public byte osType;
        public int sdkInt;
        public String channel;
    }

    public static class ExtraInfo {
        public int launchCount;
        public int sessionCount;
        /** Milliseconds since the session started. */
        public long duration;
    }
}
