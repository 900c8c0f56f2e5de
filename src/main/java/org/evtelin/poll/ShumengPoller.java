/*
 * Waits until DeviceIdHelper returns a non-empty ID, then sets "nrf_act_has_shumeng_id" and passes
 * "shumeng_poll_bn" to StatsBroadcaster's receiver. Unlike the other two pollers, it watches the
 * preferences file named after the app package and refreshes when its "device_id" key changes.
 * Each doPoll makes at most six tries, one second apart while the ID is empty.
 */
package org.evtelin.poll;

import android.content.SharedPreferences;
import android.text.TextUtils;

import org.base.app.AppContext;
import org.base.app.prefs.PrefsStore;
import org.evtelin.device.DeviceIdHelper;

public class ShumengPoller extends PollingMonitor implements SharedPreferences.OnSharedPreferenceChangeListener {

    ShumengPoller() {
    }

    @Override
    protected void doPoll() {
        for (int i = 6; i-- > 0;) {
            if(isComplete()){
                break;
            }

            if(TextUtils.isEmpty(DeviceIdHelper.getDeviceId(AppContext.getContext()))) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignore) {
                }
            } else {
                PrefsStore.putLong("nrf_act_has_shumeng_id", 1);
                StatsBroadcaster.getInstance().notifyReceiver("shumeng_poll_bn");
                break;
            }
        }
    }

    @Override
    protected boolean isComplete() {
        return PrefsStore.isFlagSet("nrf_act_has_shumeng_id");
    }

    @Override
    protected String getPrefsName() {
        return AppContext.getContext().getPackageName();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key != null && key.equals("device_id")) {
            refresh();
        }
    }
}
