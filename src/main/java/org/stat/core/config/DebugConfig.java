package org.stat.core.config;

import android.content.Context;
import android.text.TextUtils;

import org.prop.core.util.PropertyFile;

/**
 * Debug upload url: prop debug_url, which replaces the upload urls when set.
 */
public final class DebugConfig {
    private DebugConfig() {}

    /**
     * The context is not read. Any non-empty debug_url turns this on; an absent one comes back as
     * null and counts as off.
     */
    public static boolean isEnabled(Context context) {
        return !TextUtils.isEmpty(getUrl());
    }

    public static String getUrl() {
        return PropertyFile.read("alex.prop", "debug_url", null);
    }
}
