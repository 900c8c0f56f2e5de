package app.trackers;

/**
 * The "scene" trigger tracker.
 */
public class SceneTracker extends TriggerTracker {
    /**
     * Eager singleton; its tags start with "scene_".
     */
    private static final SceneTracker INSTANCE = new SceneTracker();

    private SceneTracker() {
        super("scene");
    }

    public static SceneTracker getInstance() {
        return INSTANCE;
    }
}
