package org.analytics.core.util;

import app.trackers.EventStore;
import app.trackers.LifecycleTracker;
import app.trackers.PageTracker;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Work done once when the analytics manager starts in the main process.
 */
public final class StartupTasks {
    private static final long JOB_PERIOD = TimeUnit.MINUTES.toMillis(15);
    private static final long MAX_AGE = TimeUnit.DAYS.toMillis(7);
    private static ScheduledExecutorService jobs;

    private StartupTasks() {}

    /** Opens the event store. */
    public static void prepareStorage() {
        EventStore.getInstance().getWritableDatabase();
    }

    /** Events left marked as sending by an earlier process become pending again. */
    public static void restorePending() {
        EventStore.getInstance().releaseAll();
    }

    /** Every 15 minutes both event trackers upload. */
    public static synchronized void registerJobs() {
        // A second call keeps the one executor, so the jobs are never scheduled twice.
        if (jobs != null) {
            return;
        }
        jobs = Executors.newSingleThreadScheduledExecutor();
        // The first run comes 15 minutes after registration, not at once. This class never shuts
        // the executor down.
        jobs.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                LifecycleTracker.getInstance().scheduleUpload("job", 0);
                PageTracker.getInstance().scheduleUpload("job", 0);
            }
        }, JOB_PERIOD, JOB_PERIOD, TimeUnit.MILLISECONDS);
    }

    /** Drops events older than 7 days. */
    public static void cleanUp() {
        // The cutoff uses wall-clock time, so a clock change shifts which events count as 7 days
        // old.
        EventStore.getInstance().deleteBefore(System.currentTimeMillis() - MAX_AGE);
    }
}
