package netext.metrics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.quaroro.MetricsCallback;
import org.quaroro.RequestMetrics;

/**
 * Hands each finished call's metrics to every registered callback, on the caller's thread.
 */
public class MetricsDispatcher {

    /**
     * Copy-on-write lets callbacks be added while a dispatch iterates. A dispatch sees the list as
     * it was when its loop began.
     */
    private static final List<MetricsCallback> callbacks = new CopyOnWriteArrayList<>();

    public static void addCallback(MetricsCallback callback) {
        callbacks.add(callback);
    }

    static void dispatch(RequestMetrics metrics) {
        for (MetricsCallback callback : callbacks) {
            callback.onMetrics(metrics);
        }
    }
}
