package app.stats;

import android.annotation.SuppressLint;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Holds a shared thread pool executor.
 */
public class ThreadPools {

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private static final int corePoolSize = cpuCount + 1;
    private static final int maxPoolSize = cpuCount * 2 + 1;

    public static final ThreadPoolExecutor EXECUTOR = createExecutor();

    /**
     * createExecutor
     * creates an executor with an unbounded work queue whose core threads may time out
     * @return            the executor
     */
    private static ThreadPoolExecutor createExecutor() {
        // The work queue is unbounded, so the pool never grows past corePoolSize (cpuCount + 1)
        // and maxPoolSize is never reached: with 4 CPUs at most 5 threads run.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                corePoolSize, maxPoolSize,
                10L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>()
        );
        // Core threads may also time out, so after 10 seconds idle the pool can shrink to zero
        // threads.
        setCoreTimeout(executor, true);
        return executor;
    }

    @SuppressLint("NewApi")
    private static void setCoreTimeout(final ThreadPoolExecutor executor, final boolean allow) {
        executor.allowCoreThreadTimeOut(allow);
    }
}
