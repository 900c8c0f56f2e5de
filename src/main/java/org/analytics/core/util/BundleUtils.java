package org.analytics.core.util;

import android.os.Bundle;

/**
 * Bundle helpers.
 */
public final class BundleUtils {
    private BundleUtils() {}

    /** Copies every value of src into dst. */
    public static void copy(Bundle dst, Bundle src) {
        // Where dst already holds a key, src's value replaces it.
        dst.putAll(src);
    }
}
