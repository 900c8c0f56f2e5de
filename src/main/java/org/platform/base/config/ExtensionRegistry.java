package org.platform.base.config;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Extension points the host app fills.
 */
public final class ExtensionRegistry {
    /**
     * volatile, so a provider set on one thread is seen by readers on other threads. It is null
     * until set.
     */
    private static volatile AbTestProvider abTestProvider;
    /**
     * Copy-on-write, so iterating while contributors are added neither fails nor blocks.
     */
    private static final List<BundleContributor> bundleContributors = new CopyOnWriteArrayList<>();

    private ExtensionRegistry() {}

    /** Gives the A/B test tag added to each event. */
    public interface AbTestProvider {
        String getTag();
    }

    /** Adds states to the bundles the analytics manager reports. */
    public interface BundleContributor {
        void contribute(Bundle bundle, Context context);
    }

    public static AbTestProvider getAbTestProvider() {
        return abTestProvider;
    }

    public static void setAbTestProvider(AbTestProvider provider) {
        abTestProvider = provider;
    }

    public static List<BundleContributor> getBundleContributors() {
        // The live list is returned, not a copy, so adding through it also registers.
        return bundleContributors;
    }

    public static void addBundleContributor(BundleContributor contributor) {
        bundleContributors.add(contributor);
    }
}
