/*
 * Reads vad from alex.prop on each call; only "true", in any letter case, turns it on.
 */
package org.analytics.core.session;

import android.content.Context;

import org.prop.core.util.PropertyFile;

/**
 * VAD mode (prop vad).
 */
public final class VadMode {
    private VadMode() {}

    public static boolean isEnabled(Context context) {
        return Boolean.parseBoolean(PropertyFile.read("alex.prop", "vad", "false"));
    }
}
