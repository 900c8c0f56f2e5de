package app.trackers;

/**
 * The "timer" trigger tracker.
 */
public class TimerTracker extends TriggerTracker {
    /**
     * Eager singleton; its tags start with "timer_".
     */
    private static final TimerTracker INSTANCE = new TimerTracker();

    private TimerTracker() {
        super("timer");
    }

    public static TimerTracker getInstance() {
        return INSTANCE;
    }
}
