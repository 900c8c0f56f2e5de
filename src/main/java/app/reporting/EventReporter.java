/*
 * Gathers the bundles collected by AnalyticsManager, adds the reason, and hands them to
 * UploadTrigger under the given session config.
 */
package app.reporting;

import android.content.Context;
import android.os.Bundle;

import analytics.upload.UploadTrigger;
import app.stats.AnalyticsManager;

import org.analytics.core.EventParams;
import org.analytics.core.session.SessionConfig;

/**
 * Sends the states the host's providers give, with the reason of the report.
 */
public final class EventReporter {
    private EventReporter() {}

    public static void report(Context context, SessionConfig config, String reason) {
        // Without a session config nothing is collected or sent, and the call returns quietly.
        if (config == null) {
            return;
        }
        Bundle states = AnalyticsManager.getInstance().collectBundles();
        states.putString(EventParams.EVENT_PARAM_REASON, reason);
        // The callback does nothing with the result, so the caller never learns the outcome.
        UploadTrigger.upload(states, config, new UploadTrigger.ResultCallback() {
            @Override
            public void onResult(int result) {
            }
        });
    }
}
