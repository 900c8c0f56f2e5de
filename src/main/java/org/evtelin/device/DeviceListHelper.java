/*
 * Returns the list DeviceIdProvider gives for the application context; DeviceIdPoller treats a
 * null or empty list as not ready yet.
 */
package org.evtelin.device;

import java.util.ArrayList;
import java.util.List;

import org.base.app.AppContext;
import org.interlaken.device.DeviceIdProvider;

public class DeviceListHelper {

    static {
        new ArrayList<String>();
    }

    public static List<String> getDeviceList() {
        return DeviceIdProvider.getDeviceIds(AppContext.getContext());
    }
}
