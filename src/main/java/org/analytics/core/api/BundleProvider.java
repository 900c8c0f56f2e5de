package org.analytics.core.api;

import android.os.Bundle;

/**
 * Fills a bundle of states for the analytics manager to merge.
 */
public interface BundleProvider {
    /**
     * May throw any exception, so callers must catch Exception.
     */
    void fill(Bundle bundle) throws Exception;
}
