/*
 * Sends the library's events through AppContext.trackEvent under the name "xAlex", using one
 * shared instance.
 */
package org.analytics.core.session;

import android.os.Bundle;

import org.analytics.core.EventParams;
import org.base.app.AppContext;

/**
 * Logs the library's own "xAlex" events.
 */
public class EventLogger {
    private static final EventLogger INSTANCE = new EventLogger();

    public static EventLogger getInstance() {
        return INSTANCE;
    }

    public void log(int id, Bundle bundle) {
        AppContext.trackEvent("xAlex", id, bundle);
    }

    public void logTag(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString(EventParams.EVENT_PARAM_NAME, tag);
        // Puts the tag into a fresh bundle under the name key and logs it with the fixed id
        // 67297141.
        log(67297141, bundle);
    }
}
