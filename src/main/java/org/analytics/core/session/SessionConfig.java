package org.analytics.core.session;

import android.text.TextUtils;

import org.prop.core.util.PropertyFile;
import org.stat.core.Settings;

/**
 * Settings of the app key the analytics manager was started with.
 */
public class SessionConfig extends Settings {

    public SessionConfig(String appKey) {
        // super runs first, so Settings is built with the key before an empty key is rejected.
        super(appKey);
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("empty app key");
        }
    }

    /** Session length in seconds (prop session_length, 1800). */
    public int getSessionLength() {
        // A value that is not an integer throws NumberFormatException.
        return Integer.parseInt(PropertyFile.read("alex.prop", "session_length", "1800"));
    }
}
