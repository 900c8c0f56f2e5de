/*
 * Puts nine Build and Build.VERSION fields into one JSON object and returns its text.
 */
package org.stat.core.util;

import android.content.Context;
import android.os.Build;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's Build fields as UTF-8 JSON.
 */
public final class DeviceData {
    private DeviceData() {}

    public static byte[] collect(Context context) {
        JSONObject json = new JSONObject();
        try {
            // A null Build field is left out, since JSONObject.put with a null value removes the
            // key.
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("device", Build.DEVICE);
            json.put("product", Build.PRODUCT);
            json.put("hardware", Build.HARDWARE);
            json.put("fingerprint", Build.FINGERPRINT);
            json.put("release", Build.VERSION.RELEASE);
            // sdk is stored as a JSON number, while the others are stored as strings.
            json.put("sdk", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
        }
        // After the empty catch, whatever was put before an exception is still returned.
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
