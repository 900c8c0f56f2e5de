/*
 * A single static method writes an upload outcome to private shared preferences through the
 * app-wide context, and AnalyticsManagerTest reads the url back.
 */
package org.stat.core.util;

import android.content.Context;

import org.base.app.AppContext;

/**
 * Keeps the last upload's status, url and time in preferences.
 */
public final class UploadStats {
    private UploadStats() {}

    public static void record(int status, String url) {
        // Each call overwrites the three keys; apply() returns nothing and writes to disk in the
        // background.
        AppContext.getContext().getSharedPreferences("alex_upload_stats", Context.MODE_PRIVATE).edit()
                .putInt("status", status)
                .putString("url", url)
                .putLong("time", System.currentTimeMillis())
                .apply();
    }
}
