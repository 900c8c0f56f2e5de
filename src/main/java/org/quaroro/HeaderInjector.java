/*
 * Copies every entry from CommonHeaders into a request builder. addHeader appends, so a name
 * already present gets a second value.
 */
package org.quaroro;

import android.content.Context;

import java.util.Map;

import okhttp3.Request;

import org.app.core.CommonHeaders;

public class HeaderInjector {

    public static void addHeaders(Context context, Request.Builder builder) {
        Map<String, String> headers = CommonHeaders.getHeaders(context);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }

    }

}
