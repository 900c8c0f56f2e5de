/*
 * Logs one event through AppContext.trackEvent with the action under "name_s"; a null or empty
 * action falls back to the simple class name of the given context.
 */
package org.evtelin.event;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import org.base.app.AppContext;

public class EventLogger {

    public static void logEvent(Context ctx, String action) {
        if(TextUtils.isEmpty(action)) {
            action = ctx.getClass().getSimpleName();
        }
        Bundle data = new Bundle();
        data.putString("name_s", action);

        AppContext.trackEvent("xAlex", 67297141, data);
    }
}
