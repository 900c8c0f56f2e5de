package app.trackers;

import org.analytics.core.util.UserState;

/**
 * The core tracker (send type 1): app lifecycle and the host's events.
 */
public class LifecycleTracker extends BaseTracker {
    private static final LifecycleTracker INSTANCE = new LifecycleTracker();

    private LifecycleTracker() {
        super(1);
    }

    public static LifecycleTracker getInstance() {
        return INSTANCE;
    }

    /** Runs the task on the tracker's thread. */
    public void post(Runnable task) {
        // Runs on the same thread as this tracker's uploads, so a task and an upload never run at
        // once.
        scheduler.execute(task);
    }

    /** Counts a launch and refreshes the session. */
    public void start() {
        // Counted on every start; refresh then may open a new session.
        UserState.setLaunchCount(UserState.getLaunchCount() + 1);
        refresh();
    }

    public void pause() {
        // Only stops uploads from starting; one already running finishes.
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void setSessionId(String sessionId) {
        UserState.setSessionId(sessionId);
    }
}
