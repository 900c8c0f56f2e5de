/*
 * Runs one blocking HTTP call described by a RequestSpec and turns the response into an ApiResult
 * through a ResponseParser. Two process-wide OkHttp base clients are built lazily: one is chosen
 * when clientVariant is "morgan", the other in every other case. Each requester derives its own
 * client from the chosen base, adding the spec as an interceptor and a metrics listener factory,
 * so derived clients share the base's dispatcher and connection pool. execute builds the request,
 * runs it, maps HTTP errors and exceptions to negative status codes, parses successes and always
 * closes the response.
 */
package org.quaroro;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import netext.connect.DnsCache;
import netext.connect.SslCompat;
import netext.metrics.MetricsDispatcher;
import netext.metrics.MetricsListenerFactory;

import okhttp3.CacheControl;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

import org.base.app.AppContext;
import org.quaroro.parser.ResponseParser;
import org.quaroro.request.RequestSpec;
import org.quaroro.util.UserAgent;

public class HttpRequester<T> {

  private ResponseParser<T> parser;
  private OkHttpClient client;
  private RequestSpec requestSpec;
  private final Context context;

  /**
   * Lazily built base clients shared by every instance; only their derived copies carry
   * per-request interceptors, metrics and DNS.
   */
  private static OkHttpClient defaultClient;
  private static OkHttpClient alternateClient;

  private boolean verbose;
  /**
   * Checked before and after each blocking step; once it is true, the next check throws
   * CancelledException, which execute reports as status -1.
   */
  private boolean cancelled;
  private TimingCallback timingCallback;

  public HttpRequester(Context context, RequestSpec requestSpec, ResponseParser<T> parser) {
    this(context, requestSpec, parser, false, null);
  }

  public HttpRequester(
      Context context,
      RequestSpec requestSpec,
      ResponseParser<T> parser,
      boolean verbose,
      ClientConfigurer configurer) {
    this(context, requestSpec, parser, verbose, configurer, "");
  }

  public HttpRequester(
      Context context,
      RequestSpec requestSpec,
      ResponseParser<T> parser,
      boolean verbose,
      ClientConfigurer configurer,
      String clientVariant) {
    this.context = context;
    this.verbose = verbose;
    this.parser = parser;
    this.requestSpec = requestSpec;
    // Wires the parser and the spec to this requester in both directions before any client is
    // built.
    parser.setRequestSpec(requestSpec);
    requestSpec.setRequester(this);
    if ("morgan".equals(clientVariant)) {
      if (alternateClient == null) {
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Thread pool with no core threads and up to 20 threads, each ending after 10 idle
        // seconds; the SynchronousQueue hands each call straight to a thread instead of queuing
        // it.
        SynchronousQueue<Runnable> queue = new SynchronousQueue<>();
        ThreadFactory threadFactory = Util.threadFactory("OkHttp DisZ", false);
        ThreadPoolExecutor executorService =
            new ThreadPoolExecutor(0, 20, 10, timeUnit, queue, threadFactory);
        Dispatcher dispatcher = new Dispatcher(executorService);
        // The dispatcher allows up to 64 concurrent calls in all and 16 per host.
        dispatcher.setMaxRequests(64);
        dispatcher.setMaxRequestsPerHost(16);
        // Sets 60-second connect, read and write timeouts, and a pool that keeps at most one idle
        // connection for one second. Redirects are followed and failed connections retried, and
        // hostname checks go to the platform's default HttpsURLConnection verifier.
        OkHttpClient.Builder builder =
            new OkHttpClient.Builder()
                .followRedirects(true)
                .dispatcher(dispatcher)
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(1, 1L, TimeUnit.SECONDS))
                .hostnameVerifier(
                    new HostnameVerifier() {
                      @Override
                      public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                      }
                    })
                .retryOnConnectionFailure(true);
        // If building throws AssertionError, the same builder is built again with only cleartext
        // connections allowed.
        try {
          alternateClient = builder.build();
        } catch (AssertionError e) {
          builder.connectionSpecs(
              Collections.unmodifiableList(
                  Collections.singletonList(ConnectionSpec.CLEARTEXT)));
          alternateClient = builder.build();
        }
      }
      // Per-requester client derived from the shared base.
      client = buildAlternateClient(this.requestSpec, configurer);
      // SslCompat is installed on the client's socket factory only once more than 20000 ms have
      // passed since AppContext's start time. The same time gate turns on FallbackDns in the
      // derived client.
      if (System.currentTimeMillis() - AppContext.getStartTime() > 20000L) {
        SslCompat.install(client.sslSocketFactory());
      }
    } else {
      // Same setup as the alternate base, but kept as a separate instance with its own dispatcher,
      // thread pool and connection pool.
      if (defaultClient == null) {
        TimeUnit timeUnit = TimeUnit.SECONDS;
        SynchronousQueue<Runnable> queue = new SynchronousQueue<>();
        ThreadFactory threadFactory = Util.threadFactory("OkHttp DisZ", false);
        ThreadPoolExecutor executorService =
            new ThreadPoolExecutor(0, 20, 10, timeUnit, queue, threadFactory);
        Dispatcher dispatcher = new Dispatcher(executorService);
        dispatcher.setMaxRequests(64);
        dispatcher.setMaxRequestsPerHost(16);
        OkHttpClient.Builder builder =
            new OkHttpClient.Builder()
                .followRedirects(true)
                .dispatcher(dispatcher)
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(1, 1L, TimeUnit.SECONDS))
                .hostnameVerifier(
                    new HostnameVerifier() {
                      @Override
                      public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                      }
                    })
                .retryOnConnectionFailure(true);
        try {
          defaultClient = builder.build();
        } catch (AssertionError e) {
          builder.connectionSpecs(
              Collections.unmodifiableList(Collections.singletonList(ConnectionSpec.CLEARTEXT)));
          defaultClient = builder.build();
        }
      }
      client = buildDefaultClient(this.requestSpec, configurer);
    if (System.currentTimeMillis() - AppContext.getStartTime() > 20000L) {
      SslCompat.install(client.sslSocketFactory());
    }
    }
  }

  /**
   * Derives from defaultClient, so that base must already exist. The configurer runs last and can
   * override anything set here, including the DNS.
   */
  static OkHttpClient buildDefaultClient(RequestSpec requestSpec, ClientConfigurer configurer) {
    OkHttpClient.Builder builder =
        defaultClient
            .newBuilder()
            .addInterceptor(requestSpec)
            .eventListenerFactory(new MetricsListenerFactory(true));
    if (System.currentTimeMillis() - AppContext.getStartTime() > 20000L) {
      builder.dns(new FallbackDns());
    }
    if (configurer != null) {
      configurer.configure(builder);
    }
    return builder.build();
  }

  /**
   * Same derivation as buildDefaultClient, but from alternateClient.
   */
  static OkHttpClient buildAlternateClient(RequestSpec requestSpec, ClientConfigurer configurer) {
    OkHttpClient.Builder builder =
        alternateClient
            .newBuilder()
            .addInterceptor(requestSpec)
            .eventListenerFactory(new MetricsListenerFactory(true));
    if (System.currentTimeMillis() - AppContext.getStartTime() > 20000L) {
      builder.dns(new FallbackDns());
    }
    if (configurer != null) {
      configurer.configure(builder);
    }
    return builder.build();
  }

  /**
   * Resolves through system DNS and records each successful answer in DnsCache. On
   * UnknownHostException it returns the cached addresses for the hostname, and rethrows when the
   * cache has none or holds an empty list.
   */
  static class FallbackDns implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
      try {
        // The list returned by DnsCache.record, not the raw lookup result, is what the client
        // connects to.
        return DnsCache.record(
            hostname, hostname, Dns.SYSTEM.lookup(hostname));
      } catch (UnknownHostException e) {
        List<InetAddress> inetAddresses = DnsCache.getCached(hostname);
        if (inetAddresses == null || inetAddresses.isEmpty()) {
          throw e;
        } else {
          return inetAddresses;
        }
      }
    }
  }

  /**
   * Sets the User-Agent to the UserAgent.get value plus an optional suffix, e.g. base "App" and
   * suffix "v2" give "App_v2", and forces a network fetch that bypasses any cache. The spec then
   * edits the builder and its headers in this order, so it can replace anything set above.
   */
  private Request buildRequest(RequestSpec requestSpec) throws Exception {
    // HttpUrl.get throws IllegalArgumentException on a malformed URL; execute catches it and
    // returns status -1.
    HttpUrl url = HttpUrl.get(requestSpec.getUrl());
    String userAgent = UserAgent.get(getContext());
    String agentTag = requestSpec.getUserAgentSuffix();

    if (agentTag != null) {
      userAgent = userAgent + "_" + agentTag;
    }

    Request.Builder requestBuilder = new Request.Builder();
    requestBuilder
        .url(url)
        .cacheControl(CacheControl.FORCE_NETWORK)
        .removeHeader("User-Agent")
        .addHeader("User-Agent", userAgent);
    requestSpec.applyRequest(requestBuilder);
    requestSpec.beforeHeaders();
    requestSpec.applyHeaders(context, requestBuilder);
    requestSpec.afterHeaders();
    return requestBuilder.build();
  }

  /**
   * Codes of 400 and above give status -2 with that code, and the callback's onError receives an
   * HttpStatusException. Other codes go to the parser; its result gets the HTTP code stamped on it
   * and is passed to onResponse even when null. The callback may be null.
   */
  ApiResult<T> parseResponse(ResponseCallback<T> callback, Response resp) throws IOException {
    checkCancelled();
    int code = resp.code();

    ApiResult<T> apiResult = null;

    if (isErrorCode(code)) {
      apiResult = new ApiResult<T>(-2, code);
      if (callback != null) {
        callback.onError(new HttpStatusException("Response code is " + code));
      }

    } else {
      checkCancelled();
      apiResult = parser.parse(resp);
      if (apiResult != null) {
        apiResult.httpCode = code;
      }
      if (callback != null) {
        callback.onResponse(apiResult);
      }
    }
    return apiResult;
  }

  /**
   * For example, 399 gives false while 400 and 503 give true; 1xx to 3xx codes go on to the
   * parser.
   */
  static boolean isErrorCode(int code) {
    return code >= 400;
  }

  private void checkCancelled() throws CancelledException {
    if (cancelled) {
      throw new CancelledException();
    }
  }

  public Context getContext() {
    return context;
  }

  /**
   * Adds a process-wide callback to MetricsDispatcher; it is not tied to this requester.
   */
  public static void registerListener(MetricsCallback listener) {
    MetricsDispatcher.addCallback(listener);
  }

  /**
   * Blocks the calling thread for the whole exchange. It returns -2 with the code for an HTTP
   * error, and -1 with the exception for any failure such as cancellation, a bad URL, I/O or a
   * parser error. Otherwise it returns the parser's result.
   */
  public ApiResult<T> execute() {
    ApiResult<T> result = null;
    Response response = null;
    try {
      checkCancelled();
      requestSpec.prepare();

      Request request = buildRequest(requestSpec);
      checkCancelled();

      response = client.newCall(request).execute();

      if (response != null) {
        int code = response.code();
        // Returns before parsing, so error bodies are never read, and the finally block still
        // closes the response. Example: a 404 gives status -2, httpCode 404 and a null body.
        if (isErrorCode(code)) {
          return new ApiResult<T>(-2, code);
        }
      }
      checkCancelled();
      result = parseResponse(null, response);
    } catch (Exception e) {
      // The HTTP code is kept when a response arrived before the failure, e.g. a parser exception
      // on a 200 gives status -1 with httpCode 200; otherwise the code is 0.
      result = new ApiResult<T>(-1, response != null ? response.code() : 0, e);

    } finally {
      // Closing runs after parsing, so the parser must finish reading the body inside parse.
      if (response != null) {
        response.close();
      }
    }

    return result;
  }

  public TimingCallback getTimingCallback() {
    return timingCallback;
  }

  public void setTimingCallback(TimingCallback timingCallback) {
    this.timingCallback = timingCallback;
  }
}
