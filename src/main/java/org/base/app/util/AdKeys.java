package org.base.app.util;

import android.content.Context;

/**
 * Names in the ad preference file, where the ad id and the device ids are kept.
 */
public class AdKeys {
    /** Comma list of device ids. */
    public static final String DEVICE_KEY = "key_device_ids";

    /**
     * The file name is the package name plus "_ad", so package "a.b" uses "a.b_ad".
     */
    public static String getPrefsName(Context ctx) {
        return ctx.getPackageName() + "_ad";
    }
}
