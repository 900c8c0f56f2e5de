/*
 * Waits for DeviceListHelper to return a non-empty list, then sets "nrf_act_has_device_id" and
 * passes PollKeys.DEVICE_POLL_ACTION to StatsBroadcaster's receiver. PollingMonitor runs doPoll
 * off the calling thread; if the flag is still unset afterwards, a change to AdKeys.DEVICE_KEY in
 * the AdKeys preferences file triggers the next refresh.
 */
package org.evtelin.poll;

import android.content.SharedPreferences;

import java.util.List;

import org.base.app.AppContext;
import org.base.app.prefs.PrefsStore;
import org.base.app.util.AdKeys;
import org.evtelin.device.DeviceListHelper;

public class DeviceIdPoller extends PollingMonitor implements SharedPreferences.OnSharedPreferenceChangeListener {

    DeviceIdPoller() {
    }

    @Override
    protected void doPoll() {
        for (int i = 6; i-- > 0;) {
            if(isComplete()){
                break;
            }
            StatsBroadcaster.getInstance().getTracker();

            // Up to six attempts, sleeping one second after each null or empty list before trying
            // again.
            List<String> deviceIds = DeviceListHelper.getDeviceList();

            if(deviceIds == null || deviceIds.isEmpty()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignore) {
                }
            } else {
                // This is the flag isComplete reads, so once it is set later refreshes finish at
                // once and drop the listener.
                PrefsStore.putLong("nrf_act_has_device_id", 1);
                StatsBroadcaster.getInstance().notifyReceiver(PollKeys.DEVICE_POLL_ACTION);
                break;
            }
        }
    }

    @Override
    protected boolean isComplete() {
        return PrefsStore.isFlagSet("nrf_act_has_device_id");
    }

    @Override
    protected String getPrefsName() {
        return  AdKeys.getPrefsName(AppContext.getContext());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key != null && key.equals(AdKeys.DEVICE_KEY)) {
            refresh();
        }
    }
}
