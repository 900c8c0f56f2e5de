package org.analytics.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import org.base.app.AppContext;

/**
 * Names the running process.
 */
public final class ProcessUtils {
    private ProcessUtils() {}

    public static String getProcessName() {
        return getProcessName(AppContext.getContext());
    }

    /** The name of this process, null when the system does not list it. */
    public static String getProcessName(Context context) {
        // Matches this pid among the processes the system lists. Returns null when there is no
        // manager, no list, or no match.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
