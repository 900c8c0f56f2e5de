/*
 * Records a wall-clock time for each string key in one static map and reports the milliseconds
 * elapsed since that record. Both public methods are synchronized on the class and then call
 * cleanupExpired, which may hand a pruning pass to the shared executor. That pass takes the same
 * class lock before it touches the map.
 */
package org.b.a.util;

import app.stats.ThreadPools;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class KeyTimestamps {
    private static final HashMap<String, Long> timestamps = new HashMap<>(20);
    private static long lastCleanupMillis = System.currentTimeMillis();

    public static synchronized void record(String key) {
        long now = System.currentTimeMillis();
        timestamps.put(key, now);
        cleanupExpired();
    }

    /**
     * Returns -1 when the key was never recorded or has already been pruned.
     */
    public static synchronized long elapsedSince(String key) {
        if (timestamps.containsKey(key)) {
            long start = timestamps.get(key);
            long now = System.currentTimeMillis();
            // If the clock went backwards since the record, the result falls through to -1, as for
            // a missing key.
            if (now >= start)
                return now - start;
        }
        cleanupExpired();
        return -1;
    }

    // At most every two hours, drops entries dated in the future or older than six hours.
    private synchronized static void cleanupExpired() {
        if (System.currentTimeMillis() - lastCleanupMillis > TimeUnit.HOURS.toMillis(2)) {
            ThreadPools.EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    long now = System.currentTimeMillis();
                    // The task runs on an executor thread, so it takes the class lock that the
                    // synchronized static methods hold.
                    synchronized(KeyTimestamps.class) {
                        Iterator<Map.Entry<String, Long>> it = timestamps.entrySet().iterator();
                        while (it.hasNext()) {
                            long time = it.next().getValue();
                            if (time > now) {
                                it.remove();
                            } else if (now - time > TimeUnit.HOURS.toMillis(6)) {
                                it.remove();
                            }
                        }
                    }
                }
            });
            // The time is stamped when the task is queued, not when it finishes, so further calls
            // within two hours queue no second pass.
            lastCleanupMillis = System.currentTimeMillis();
        }
    }
}
