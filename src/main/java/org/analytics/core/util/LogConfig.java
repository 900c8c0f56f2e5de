/*
 * Reads process_log from alex.prop on each call, without caching; a missing value means false.
 */
package org.analytics.core.util;

import org.prop.core.util.PropertyFile;

/**
 * Logging switches (prop process_log).
 */
public final class LogConfig {
    private LogConfig() {}

    public static boolean isProcessLogEnabled() {
        return Boolean.parseBoolean(PropertyFile.read("alex.prop", "process_log", "false"));
    }
}
