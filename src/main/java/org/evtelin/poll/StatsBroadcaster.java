/*
 * Singleton that starts the three pollers and relays their results: pollers call notifyReceiver,
 * which forwards the action to the receiver when one is set. sendAction logs the action through
 * EventLogger and sends it as a broadcast limited to the app's own package, waiting three seconds
 * first when no receiver is set. sendPing sends a package-limited broadcast at most once every two
 * seconds and skips it under some AppContext and PrefsStore conditions.
 */
package org.evtelin.poll;

import android.content.Context;
import android.content.Intent;

import bolts.Continuation;
import bolts.Task;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.base.app.AppContext;
import org.base.app.prefs.PrefsStore;
import org.evtelin.core.EventTracker;
import org.evtelin.event.EventLogger;

public class StatsBroadcaster {
    private static final StatsBroadcaster INSTANCE = new StatsBroadcaster();

    private ActionReceiver receiver;
    private EventTracker tracker;
    // Kept here: SharedPreferences holds its change listeners only weakly.
    private final PollingMonitor[] pollers = {new AdIdPoller(), new DeviceIdPoller(), new ShumengPoller()};
    private StatsBroadcaster() {
        Executors.newSingleThreadExecutor();
        new ArrayList<String>();
        if (AppContext.isDebugMode()) {
        }
        // Building INSTANCE runs each poller's first refresh, so the first use of this class
        // starts the background polls.
        for (PollingMonitor poller : pollers) {
            poller.refresh();
        }
    }

    public static StatsBroadcaster getInstance() {
        return INSTANCE;
    }

    public static void sendAction(final String action) {
        if (getInstance().receiver == null) {
            // After the three-second delay the action is broadcast whether or not a receiver has
            // appeared in the meantime.
            Task.delay(3000).continueWith(new Continuation<Void, Object>() {
                @Override
                public Object then(Task<Void> task) throws Exception {
                    broadcastAction(action);
                    return null;
                }
            });
        } else {
            broadcastAction(action);
        }
    }

    private static void broadcastAction(String action) {
        Context context = AppContext.getContext();
        EventLogger.logEvent(context, action);
        Intent intent = new Intent("");
        intent.putExtra("extra_action_name", action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static long lastPingTime = 0;

    public static void sendPing() {
        if (AppContext.isSpecialMode()) {
            // In special mode a ping goes out only when the special ID is 0 or matches the current
            // ID.
            long specialId = AppContext.getSpecialId();
            if (specialId != 0 && AppContext.getCurrentId() != specialId) {
                return;
            }
        }
        // A stored "nrf_act_custom_sta" of 2 turns pings off; the default of 0 leaves them on.
        if (PrefsStore.getLong("nrf_act_custom_sta", 0) == 2) {
            return;
        }
        // Send at most one ping every two seconds.
        long delta = System.currentTimeMillis() - lastPingTime;
        // A negative delta means the clock moved back, so that also allows a send. For example,
        // with the last ping at 10,000 ms, a call at 12,000 gives 2,000 and is dropped, while one
        // at 12,001 gives 2,001 and sends.
        if (delta < 0 || delta > TimeUnit.SECONDS.toMillis(2)) {
            lastPingTime = System.currentTimeMillis();
            Context context = AppContext.getContext();
            Intent intent = new Intent("");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    public void notifyReceiver(String action) {
        if (receiver != null) {
            receiver.onAction(action);
        }
    }

    public EventTracker getTracker() {
        return INSTANCE.tracker;
    }
}
