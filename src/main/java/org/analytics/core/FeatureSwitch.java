package org.analytics.core;

import org.prop.core.util.PropertyFile;

/**
 * Feature switches read from alex.prop; each is read once and again on refresh.
 */
public enum FeatureSwitch {
    ENABLE_ALEX("switch_enable_alex", true);

    private final String key;
    private final boolean defaultValue;
    private volatile Boolean enabled;

    FeatureSwitch(String key, boolean defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public boolean isEnabled() {
        // Unset on first use and after refresh. Two threads may both read the file, which only
        // repeats the same read. Any value other than "true", in any case, gives false.
        if (enabled == null) {
            enabled = Boolean.parseBoolean(PropertyFile.read("alex.prop", key, String.valueOf(defaultValue)));
        }
        return enabled;
    }

    /** Reads every switch again. */
    public static void refresh() {
        for (FeatureSwitch s : values()) {
            s.enabled = null;
            s.isEnabled();
        }
    }
}
