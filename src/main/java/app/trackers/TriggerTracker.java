/*
 * Subclasses give a name, and scheduleCollect later logs a tag combining that name with a reason.
 */
package app.trackers;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.analytics.core.session.EventLogger;

/**
 * Logs a tag event, named after the tracker and the reason, when a trigger fires.
 */
public class TriggerTracker {
    /**
     * Static, so every trigger tracker shares one thread and their tag logs run one at a time.
     */
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private final String name;

    protected TriggerTracker(String name) {
        this.name = name;
    }

    public void scheduleCollect(String reason, long delay) {
        // Built at schedule time; for example, name "timer" with reason "tick" gives "timer_tick".
        final String tag = name + "_" + reason;
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                EventLogger.getInstance().logTag(tag);
            }
        }, delay, TimeUnit.MILLISECONDS);
    }
}
