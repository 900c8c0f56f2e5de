package org.base.app.util;

import android.content.Context;

import org.base.app.AppContext;

public class AdIdInfo {

    /** The advertising id stored in the ad preference file, or null. */
    public static String getAdId() {
        Context ctx = AppContext.getContext();
        // Returns null when the file has no "key_adid" entry; the file name comes from
        // AdKeys.getPrefsName.
        return ctx.getSharedPreferences(AdKeys.getPrefsName(ctx), Context.MODE_PRIVATE).getString("key_adid", null);
    }
}
