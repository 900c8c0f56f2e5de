package org.quaroro.request;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.quaroro.HeaderInjector;
import org.quaroro.HttpRequester;

/**
 * One request: its url, body and headers; it is also added to the client as an interceptor.
 */
public abstract class RequestSpec extends RequestBody implements Interceptor {

    protected HttpRequester requester;

    public void setRequester(HttpRequester requester) {
        this.requester = requester;
    }

    public abstract String getUrl();

    /** Appended to the User-Agent after an underscore when not null. */
    public String getUserAgentSuffix() {
        return null;
    }

    public void prepare() {}

    public void beforeHeaders() {}

    public void afterHeaders() {}

    public void applyRequest(Request.Builder builder) {
        builder.post(this);
    }

    public void applyHeaders(Context context, Request.Builder builder) {
        HeaderInjector.addHeaders(context, builder);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
