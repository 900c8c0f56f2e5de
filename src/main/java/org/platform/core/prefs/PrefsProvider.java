/*
 * Opens a named SharedPreferences file private to this app.
 */
package org.platform.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsProvider {

    public static SharedPreferences open(Context ctx, String name) {
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
