package org.quaroro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
import org.quaroro.request.ClientRequest;
import org.quaroro.request.KeyPack;

/**
 * Small helpers shared by the request bodies.
 */
public class ProtocolUtils {

    /** Offset of the string in the builder, or 0 for null. */
    public static int string(FlatBufferBuilder builder, String value) {
        // FlatBuffers treats offset 0 as an absent field, so a null string is left out of the
        // table.
        return value == null ? 0 : builder.createString(value);
    }

    /** A url without a scheme gets "https://". */
    public static String buildUrl(Context context, String url) {
        return url.contains("://") ? url : "https://" + url;
    }

    /**
     * The key pack stored in the preferences "name" ("key", "version"), only when it is newer than
     * version; otherwise null.
     */
    public static KeyPack loadKeyPack(Context context, String name, int version) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        String key = prefs.getString("key", null);
        int stored = prefs.getInt("version", 0);
        // An equal version also gives null. A missing version reads as 0, so it never beats a
        // caller version of 0 or more.
        if (key == null || stored <= version) {
            return null;
        }
        return new KeyPack(key, stored);
    }

    /** The request's identity as UTF-8 JSON; device is the Base64 of its device data. */
    public static byte[] serialize(ClientRequest request) {
        Context context = request.getContext();
        JSONObject json = new JSONObject();
        try {
            json.put("app_key", request.getAppKey());
            json.put("token", request.getToken());
            json.put("channel", request.getChannel());
            json.put("referrer", request.getReferrer());
            json.put("adid", request.getAdvertisingId(context));
            // NO_WRAP keeps the Base64 text on one line.
            json.put("device", Base64.encodeToString(request.getDeviceData(), Base64.NO_WRAP));
        } catch (JSONException e) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
