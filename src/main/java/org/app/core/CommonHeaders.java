package org.app.core;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import org.base.app.AppContext;

/**
 * Headers every request of the app carries: package, version code and client id.
 */
public class CommonHeaders {

    public static Map<String, String> getHeaders(Context context) {
        // The linked map keeps headers in insertion order. getClientId may create and store a new
        // id on first use.
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("X-Package", context.getPackageName());
        headers.put("X-Version-Code", String.valueOf(AppContext.getVersionCode()));
        headers.put("X-Client-Id", AppContext.getClientId());
        return headers;
    }
}
