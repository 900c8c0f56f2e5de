package org.launch.origin;

import android.app.ActivityManager;

/**
 * Tells how this process was started.
 */
public final class OriginTracker {
    private OriginTracker() {}

    /** The importance of this process, as the system reports it. */
    public static int getOriginType() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // Fills info for the calling process only. A higher importance value means the process is
        // further from the foreground.
        ActivityManager.getMyMemoryState(info);
        return info.importance;
    }
}
