/*
 * Singleton TriggerTracker whose tags start with "network_"; for example, reason "lost" logs
 * "network_lost".
 */
package app.trackers;

/**
 * The "network" trigger tracker.
 */
public class NetworkTracker extends TriggerTracker {
    private static final NetworkTracker INSTANCE = new NetworkTracker();

    private NetworkTracker() {
        super("network");
    }

    public static NetworkTracker getInstance() {
        return INSTANCE;
    }
}
