/*
 * Static device helpers: the device id is delegated to DeviceIdHelper, and SIM presence is read
 * from the telephony system service.
 */
package org.stat.core.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.evtelin.device.DeviceIdHelper;

public final class DeviceUtils {
    private DeviceUtils() {}

    public static String getDeviceId(Context context) {
        return DeviceIdHelper.getDeviceId(context);
    }

    /** True when the SIM is ready. */
    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service gives false, as does any SIM state other than ready.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
