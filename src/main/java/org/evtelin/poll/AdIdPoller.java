/*
 * Waits for AdIdInfo.getAdId to return a non-empty value, then sets the PrefsStore flag that
 * isComplete reads and passes "adid_poll_bn" to StatsBroadcaster's receiver. It plugs into
 * PollingMonitor's refresh cycle: doPoll runs on a background thread, and while the flag stays
 * unset, a change to "key_adid" in the AdKeys preferences file starts another refresh.
 */
package org.evtelin.poll;

import android.content.SharedPreferences;
import android.text.TextUtils;

import org.base.app.AppContext;
import org.base.app.prefs.PrefsStore;
import org.base.app.util.AdIdInfo;
import org.base.app.util.AdKeys;

public class AdIdPoller extends PollingMonitor implements SharedPreferences.OnSharedPreferenceChangeListener {

    AdIdPoller() {
    }

    @Override
    protected void doPoll() {
        // With polling disabled the flag is still set, so isComplete turns true and PollingMonitor
        // stops listening instead of retrying later.
        if (!AppContext.isPollingEnabled()) {
            if (!isComplete()) {
                PrefsStore.putLong("", 1);
            }
            return;
        }

        // At most six tries; each empty result sleeps one second, so one pass blocks its
        // background thread for about six seconds at worst, and an interrupt only cuts one sleep
        // short.
        for (int i = 6; i-- > 0;) {
            if (isComplete()) {
                break;
            }

            if (TextUtils.isEmpty(AdIdInfo.getAdId())) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignore) {
                }
            } else {
                PrefsStore.putLong("", 1);
                StatsBroadcaster.getInstance().notifyReceiver("adid_poll_bn");
                break;
            }
        }
    }

    @Override
    protected boolean isComplete() {
        return PrefsStore.isFlagSet("");
    }

    @Override
    protected String getPrefsName() {
        return  AdKeys.getPrefsName(AppContext.getContext());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key != null && key.equals("key_adid")) {
            refresh();
        }
    }
}
