package org.interlaken.device;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import org.base.app.util.AdKeys;

public class DeviceIdProvider {

    /** The device ids kept as a comma list in the ad preference file; empty when none. */
    public static List<String> getDeviceIds(Context ctx) {
        String ids = ctx.getSharedPreferences(AdKeys.getPrefsName(ctx), Context.MODE_PRIVATE).getString(AdKeys.DEVICE_KEY, "");
        // TextUtils.split of "" gives an empty array, so a missing entry gives an empty list. The
        // list is fixed-size.
        return Arrays.asList(TextUtils.split(ids, ","));
    }
}
