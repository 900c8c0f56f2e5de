/*
 * Collects the timing of one HTTP call as plain mutable data. The call-level record holds the URL,
 * status, duration and failure, and owns a list of attempts; each attempt owns lists of connection
 * timings and request timings. Callers pass timestamps into the set and on methods, and each
 * duration is an end time minus the matching earlier start. So each start must be recorded before
 * its end, and all times must come from one clock. toString on each type dumps its fields by
 * reflection.
 */
package org.quaroro;

import android.os.SystemClock;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.base.app.AppContext;
import org.app.core.util.NetworkUtils;

public class RequestMetrics {

  public RequestMetrics(boolean verbose) {}

  /** Lists the object's own instance fields, e.g. "Attempt{duration=5, ...}". */
  static String stringOf(Object obj) {
    StringBuilder sb = new StringBuilder(obj.getClass().getSimpleName()).append('{');
    String separator = "";
    // getDeclaredFields covers only the runtime class, so inherited fields are left out, and
    // private fields are read after setAccessible. A field that still cannot be read is skipped
    // without adding a separator.
    for (Field field : obj.getClass().getDeclaredFields()) {
      if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
        continue;
      }
      field.setAccessible(true);
      try {
        sb.append(separator).append(field.getName()).append('=').append(field.get(obj));
        separator = ", ";
      } catch (IllegalAccessException ignored) {
      }
    }
    return sb.append('}').toString();
  }

  private long startTime;
  public long duration;
  public int statusCode;
  public HttpUrl url;
  public HttpUrl redirectedUrl;
  public IOException exception;
  public boolean finished;
  public final List<Attempt> attempts = new ArrayList<>();
  public final long callId;

  /**
   * One Random, seeded from the clock at class load, is shared by all instances. The instance
   * initializer draws a new random 64-bit callId for each record, so ids are not sequential.
   */
  private static final Random random = new Random(System.currentTimeMillis());

  {
    callId = random.nextLong();
  }

  /**
   * Must come before onCallEnd or onCallFailed; otherwise startTime is 0 and the duration equals
   * the raw end timestamp.
   */
  public void onCallStart(Call call, long startTime) {
    this.startTime = startTime;
    url = call.request().url();
  }

  public void onResponse(Response response) {
    statusCode = response.code();
  }

  /**
   * finished is set only here; a failed call keeps it false and records its exception instead.
   */
  public void onCallEnd(Call call, long endTime) {
    duration = endTime - startTime;
    finished = true;
  }

  public void onCallFailed(IOException ioe, Call call, long endTime) {
    duration = endTime - startTime;
    exception = ioe;
  }

  /**
   * Appends to attempts in creation order and returns the new object for the caller to fill.
   */
  public Attempt newAttempt() {
    Attempt attempt = new Attempt();
    attempts.add(attempt);
    return attempt;
  }

  @Override
  public String toString() {
    return stringOf(this);
  }

  public static class Attempt {
    private long startTime;
    public long duration;
    public final List<ConnectTiming> connects = new ArrayList<>();
    public final List<RequestTiming> requests = new ArrayList<>();
    public final byte networkType;

    Attempt() {
      // The network type is sampled when the attempt is created, not when it finishes.
      networkType = NetworkUtils.getNetworkType(AppContext.getContext());
    }

    public void setStartTime(long startTime) {
      this.startTime = startTime;
    }

    public ConnectTiming newConnectTiming() {
      ConnectTiming connect = new ConnectTiming();
      connects.add(connect);
      return connect;
    }

    public RequestTiming newRequestTiming() {
      RequestTiming request = new RequestTiming();
      requests.add(request);
      return request;
    }

    public void finish(long endTime) {
      duration = endTime - startTime;
    }

    @Override
    public String toString() {
      return stringOf(this);
    }
  }

  /**
   * Each start setter pairs with an end callback: setDnsStart goes before onDnsEnd, and
   * onConnectStart before onConnectEnd.
   */
  public static class ConnectTiming {
    public long connectDuration;
    public long dnsDuration;

    public InetSocketAddress address;
    private long connectStartTime;
    private long dnsStart;
    private long secureStart;

    public void setDnsStart(long dnsStartTime) {
      this.dnsStart = dnsStartTime;
    }

    public void onDnsEnd(long dnsEndTime) {
      dnsDuration = dnsEndTime - dnsStart;
    }

    public void onConnectStart(long connectStart, InetSocketAddress address, Proxy proxy) {
      this.connectStartTime = connectStart;
      this.address = address;
    }

    public void onConnectEnd(long connectEndTime) {
      connectDuration = connectEndTime - connectStartTime;
    }

    public void setSecureStart(long secureStartTime) {
      this.secureStart = secureStartTime;
    }

    public void onSecureEnd(long secureEndTime) {}

    @Override
    public String toString() {
      return stringOf(this);
    }
  }

  public static class RequestTiming {
    /**
     * Defaults at construction to milliseconds since boot; setCallStart can replace it.
     */
    private long callStart = SystemClock.elapsedRealtime();

    public long connectStart;
    private long connectEnd, connectBeginTime;
    public long connectDuration;

    private long requestHeadersStart, requestHeadersEnd;
    public long requestHeadersDuration;

    public long requestBodyStart;
    public long requestBodyDuration;

    private long responseHeadersStart;

    private long responseBodyStart;
    private long requestBodyEnd;

    public long responseHeadersDuration;

    RequestTiming() {}

    public void setCallStart(long callStart) {
      this.callStart = callStart;
    }

    public void setConnectBegin(long beginTime) {
      this.connectBeginTime = beginTime;
    }

    /**
     * The duration is measured from setConnectBegin, not from the connectStart argument, so
     * setConnectBegin must come first. For example, begin 100 and connectEnd 180 give 80.
     */
    public void onConnected(long connectStart, long connectEnd) {
      this.connectStart = connectStart;
      this.connectEnd = connectEnd;
      connectDuration = connectEnd - connectBeginTime;
    }

    public void setRequestHeadersStart(long requestHeadersStart) {
      this.requestHeadersStart = requestHeadersStart;
    }

    public void onRequestHeadersEnd(long requestHeadersEnd, Request request) {
      this.requestHeadersEnd = requestHeadersEnd;
      requestHeadersDuration = requestHeadersEnd - requestHeadersStart;
    }

    /**
     * Both ends arrive together, e.g. 500 and 530 give a requestBodyDuration of 30.
     */
    public void onRequestBodyEnd(long bodyStart, long bodyEnd) {
      this.requestBodyStart = bodyStart;
      this.requestBodyEnd = bodyEnd;
      this.requestBodyDuration = bodyEnd - bodyStart;
    }

    public void setResponseHeadersStart(long responseHeadersStart) {
      this.responseHeadersStart = responseHeadersStart;
    }

    /**
     * Needs setResponseHeadersStart first; the response itself is not stored.
     */
    public void onResponseHeadersEnd(Response response, long responseHeadersEnd) {
      this.responseHeadersDuration = responseHeadersEnd - this.responseHeadersStart;
    }

    public void setResponseBodyStart(long responseBodyStart) {
      this.responseBodyStart = responseBodyStart;
    }

    public void onCallEnd(long callEnd) {}

    @Override
    public String toString() {
      return stringOf(this);
    }
  }
}
