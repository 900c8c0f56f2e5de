package cn.shuzilm.core;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Shumeng device-id SDK: only the members this library calls.
 */
public class Main {
    private static final Map<String, String> data = new ConcurrentHashMap<>();

    /** A stable id made from ANDROID_ID and the app name. */
    public static String getQueryID(Context context, String appName, String event) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((androidId + "/" + appName).getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** Keeps the value; 0 on success. */
    public static int setData(String key, String value) {
        data.put(key, value);
        return 0;
    }

    /** Answers the kept values plus the event and app id, and tells the listener the event. */
    public static Map onEvent(Context context, String event, String appId, int type, Listener listener) {
        Map<String, String> result = new HashMap<>(data);
        result.put("event", event);
        result.put("app_id", appId);
        if (listener != null) {
            listener.handler(event);
        }
        return result;
    }
}
