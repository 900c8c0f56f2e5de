/*
 * Singleton that reads the current battery state from the sticky ACTION_BATTERY_CHANGED intent and
 * logs it through EventLogger under event id 67297141.
 */
package app.trackers;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;

import org.analytics.core.EventParams;
import org.analytics.core.session.EventLogger;
import org.base.app.AppContext;

/**
 * Logs the battery state when a trigger fires.
 */
public class PowerTracker {
    private static final PowerTracker INSTANCE = new PowerTracker();

    public static PowerTracker getInstance() {
        return INSTANCE;
    }

    /** Logs a "power" event with the trigger, the battery level and how it is plugged. */
    public void notifyTrigger(int trigger) {
        // With a null receiver, registerReceiver registers nothing and returns only the current
        // sticky intent, or null if there is none.
        Intent battery = AppContext.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // An empty intent makes both getIntExtra calls fall back to -1, so the event still goes
        // out, marked with unknown values.
        if (battery == null) {
            battery = new Intent();
        }
        Bundle bundle = new Bundle();
        bundle.putString(EventParams.EVENT_PARAM_NAME, "power");
        bundle.putInt(EventParams.EVENT_PARAM_TRIGGER, trigger);
        bundle.putInt(EventParams.EVENT_PARAM_BATTERY, battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
        bundle.putInt(EventParams.EVENT_PARAM_PLUGGED, battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1));
        EventLogger.getInstance().log(67297141, bundle);
    }
}
