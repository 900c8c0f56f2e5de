/*
 * Singleton TriggerTracker whose tags start with "alarm_"; for example, reason "boot" logs
 * "alarm_boot".
 */
package app.trackers;

/**
 * The "alarm" trigger tracker.
 */
public class AlarmTracker extends TriggerTracker {
    private static final AlarmTracker INSTANCE = new AlarmTracker();

    private AlarmTracker() {
        super("alarm");
    }

    public static AlarmTracker getInstance() {
        return INSTANCE;
    }
}
