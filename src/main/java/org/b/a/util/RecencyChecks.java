/*
 * Time-window tests: whether the last show time from ShowTimes lies under 30 minutes in the past,
 * and whether a given elapsed span is under one or five minutes.
 */
package org.b.a.util;

import android.content.Context;
import java.util.concurrent.TimeUnit;

public class RecencyChecks {
    public static boolean isRecentlyShown(Context context) {
        long lastShowMillis = ShowTimes.getLastShowTime(context);
        long now = System.currentTimeMillis();
        return now - lastShowMillis < TimeUnit.MINUTES.toMillis(30);
    }

    /**
     * Negative spans also pass, such as -1 from KeyTimestamps.elapsedSince.
     */
    public static boolean isWithinMinute(long elapsedMillis) {
        return elapsedMillis < TimeUnit.MINUTES.toMillis(1);
    }

    public static boolean isWithinFiveMinutes(long elapsedMillis) {
        return elapsedMillis < TimeUnit.MINUTES.toMillis(5);
    }
}
