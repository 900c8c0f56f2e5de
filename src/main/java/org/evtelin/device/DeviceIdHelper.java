/*
 * Returns the ID stored in DeviceInfo, and only when that is null or empty asks AnalyticsHelper
 * for a query ID under PrefsStore's query key; the result can still be empty.
 */
package org.evtelin.device;

import android.content.Context;
import android.text.TextUtils;

import org.base.app.prefs.PrefsStore;
import org.analytics.core.util.DeviceInfo;
import org.velraria.AnalyticsHelper;

public class DeviceIdHelper {

    public static String getDeviceId(Context ctx) {
        String deviceId = DeviceInfo.getStoredDeviceId(ctx);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = AnalyticsHelper.getQueryId(ctx, PrefsStore.getQueryKey(), null);
        }
        return deviceId;
    }
}
