/*
 * Gates calls into the cn.shuzilm.core Main SDK behind static flags: until init runs, every call
 * returns null or -1 without touching the SDK. init opens the configured and initialized gates
 * together, and reportEvent also needs its reportEvents argument to be true. The query ID is
 * fetched once and cached in a static field.
 */
package org.velraria;

import android.content.Context;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AnalyticsHelper {
    private static AtomicBoolean enabled = new AtomicBoolean(true);
    private static AtomicBoolean configured = new AtomicBoolean(false);
    private static AtomicBoolean sdkInitialized = new AtomicBoolean(false);

    private static AtomicBoolean eventReporting = new AtomicBoolean(false);

    private static String  queryId;

    /**
     * Opens the gates once the SDK is set up; reportEvent also needs reportEvents.
     */
    public static void init(boolean reportEvents) {
        eventReporting.set(reportEvents);
        configured.set(true);
        sdkInitialized.set(true);
    }

    public static String getQueryId(Context context, String appName, String event) {
        if (!enabled.get()) {
            return null;
        }
        if (!configured.get()) {
            return null;
        }

        if (!sdkInitialized.get()) {
            return null;
        }

        // A null or empty ID is not cached, so the SDK is asked again on the next call.
        if(TextUtils.isEmpty(queryId)) {
            queryId = Main.getQueryID(context, appName, event);
        }

        return queryId;
    }

    public static Map reportEvent(Context context, String pvName, String cate, String appId, BaseListener listener) {
        if (!enabled.get()) {
            return null;
        }
        if (!sdkInitialized.get()) {
            return null;
        }
        if (!eventReporting.get()) {
            return null;
        }
        // Only pvName and appId are forwarded, with a fixed count of 1.
        return Main.onEvent(context, pvName, appId, 1, listener);
    }
    public static int setData(String key,String value){
        if (!enabled.get()) {
            return -1;
        }
        if (!configured.get()) {
            return -1;
        }
        if (!sdkInitialized.get()) {
            return -1;
        }
        return  Main.setData(key,value);
    }
}
