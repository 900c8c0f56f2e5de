/*
 * Singleton tracker for send type 2, so its events queue and upload apart from type 1.
 */
package app.trackers;

/**
 * The secondary tracker (send type 2).
 */
public class PageTracker extends BaseTracker {
    private static final PageTracker INSTANCE = new PageTracker();

    private PageTracker() {
        super(2);
    }

    public static PageTracker getInstance() {
        return INSTANCE;
    }
}
