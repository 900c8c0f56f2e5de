/*
 * Queues events in EventStore under the tracker's send type and uploads them in batches on the
 * tracker's own single scheduler thread, so one tracker's uploads never overlap. Each upload takes
 * up to 100 pending rows, which marks them sending. It posts them with HttpRequester, deleting
 * them on a true result and releasing them back to pending after two failed attempts. Session
 * state lives in UserState.
 */
package app.trackers;

import android.content.Context;

import analytics.upload.EventList;
import analytics.upload.UploadRequest;
import analytics.upload.ValidationParser;
import app.stats.AnalyticsManager;

import data.event.model.Event;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.analytics.core.session.SessionConfig;
import org.analytics.core.util.UserState;
import org.base.app.AppContext;
import org.quaroro.ApiResult;
import org.quaroro.HttpRequester;
import org.stat.core.util.DeviceUtils;
import org.stat.core.util.UploadStats;

/**
 * Stores the events of one send type and uploads them on its own thread.
 */
public abstract class BaseTracker {
    /**
     * Row limit for one take, and so for one request.
     */
    private static final int BATCH = 100;
    protected final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private final int sendType;
    /** No uploads while set. */
    protected volatile boolean paused;

    protected BaseTracker(int sendType) {
        this.sendType = sendType;
    }

    /** Stores the event; a severity above 0 uploads at once. */
    public void track(Event event, int severity) {
        EventStore.getInstance().add(sendType, event);
        // With severity 0 or below, the event only waits in the store until some other
        // scheduleUpload call runs.
        if (severity > 0) {
            scheduleUpload("severity", 0);
        }
    }

    public void scheduleUpload(final String reason, long delay) {
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    /** Sends up to 100 stored events, to the backup url when the main one fails. */
    private void upload() {
        SessionConfig config = AnalyticsManager.getInstance().getSessionConfig();
        // When paused or without a config, no rows are taken, so they stay pending for a later
        // upload.
        if (paused || config == null) {
            return;
        }
        EventStore store = EventStore.getInstance();
        List<Event> events = store.take(sendType, BATCH);
        if (events.isEmpty()) {
            return;
        }
        Context context = AppContext.getContext();
        EventList list = new EventList(events, null, DeviceUtils.getDeviceId(context), sendType);
        // Mode 0 first, then mode 1; the second request is made only when the first did not return
        // true.
        for (int mode = 0; mode < 2; mode++) {
            UploadRequest request = new UploadRequest(context, config, list, mode);
            ApiResult<Object> result = new HttpRequester<>(context, request,
                    new ValidationParser(context, list), false, null, "alex").execute();
            // Stats are recorded for every attempt, failed ones included, keyed by the url the
            // request used.
            UploadStats.record(result.status, request.getUrl());
            if (Boolean.TRUE.equals(result.body)) {
                store.remove(events);
                return;
            }
        }
        // Both attempts failed, so the rows go back to pending and a later take picks them up
        // again, oldest first.
        store.release(events);
    }

    /** Starts a new session when the last activity is older than the session length. */
    public void refresh() {
        long now = System.currentTimeMillis();
        // The session length is in seconds; 1000L keeps the product a long. For example, 1800 s
        // gives 1800000 ms, so a gap of 31 minutes starts a new session id and raises the session
        // count by one.
        if (now - UserState.getTimestamp() > UserState.getSessionLength() * 1000L) {
            UserState.setSessionId(UUID.randomUUID().toString());
            UserState.setSessionCount(UserState.getSessionCount() + 1);
            UserState.setSessionStart(now);
        }
        // Updated on every call, so each activity pushes the session's end further out.
        UserState.setTimestamp(now);
    }
}
