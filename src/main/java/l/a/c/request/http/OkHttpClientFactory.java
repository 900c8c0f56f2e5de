/*
 * Lazily builds one OkHttpClient and its Dispatcher, keeps them in static fields and reuses them
 * for later requests. The client has a 15 second connect timeout and 20 second read and write
 * timeouts, follows redirects and retries on connection failure.
 */
package l.a.c.request.http;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

public class OkHttpClientFactory {
    private static OkHttpClient client;

    public static Dispatcher dispatcher;

    /**
     * The executor keeps no idle core threads, runs at most three threads that exit after 10 idle
     * seconds, and hands tasks over a SynchronousQueue. Both request limits are reset to three on
     * every call. Synchronous calls, as HttpClient makes, run on the caller's thread and are only
     * tracked by the dispatcher.
     */
    public static Dispatcher getDispatcher() {
        int maxCount = 3;
        if (dispatcher == null) {
            ThreadPoolExecutor dispatcherExecutor
                    = new ThreadPoolExecutor(0, maxCount, 10,
                    TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    Util.threadFactory("okHttp disk", false));
            dispatcher = new Dispatcher(dispatcherExecutor);
        }

        dispatcher.setMaxRequests(maxCount);
        dispatcher.setMaxRequestsPerHost(maxCount);
        return dispatcher;
    }

    public static OkHttpClient getClient() {
        if (OkHttpClientFactory.client == null) {
            OkHttpClientFactory.client = new OkHttpClient.Builder()
                    .dispatcher(getDispatcher())
                    .connectTimeout(getConnectTimeout(), TimeUnit.SECONDS)
                    .writeTimeout(20L, TimeUnit.SECONDS)
                    .readTimeout(20L, TimeUnit.SECONDS)
                    .followRedirects(true)
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return OkHttpClientFactory.client;
    }

    /**
     * Exact, case-insensitive match: "GZIP" counts, while a value listing several codings such as
     * "gzip, br" does not.
     */
    public static boolean isGzip(final Response response) {
        String encoding = response.header("Content-Encoding");
        return (encoding != null) && ("gzip".equalsIgnoreCase(encoding));
    }

    public static Response execute(OkHttpClient client, Request request) throws Exception {
        return client.newCall(request).execute();
    }

    public static int getConnectTimeout() {
        return 15;
    }

}
