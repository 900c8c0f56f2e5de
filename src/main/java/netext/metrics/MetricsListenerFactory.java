/*
 * Records the timings of each OkHttp call through EventListener hooks into one RequestMetrics per
 * call, then passes it to MetricsDispatcher when the call ends or fails. Each Listener keeps the
 * current attempt, connect timing and request timing. Lazy helpers create these on first use, so
 * an event finds a holder even if an earlier event never came. When a response body ends, the
 * attempt is marked answered, and the next event opens a new attempt with fresh connect and
 * request timings.
 */
package netext.metrics;

import android.os.SystemClock;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.quaroro.RequestMetrics;

/**
 * Gives every call a listener that fills a RequestMetrics and dispatches it when the call ends or
 * fails. An attempt runs until its response body ends; a later exchange of the same call (a
 * follow-up) opens the next attempt.
 */
public class MetricsListenerFactory implements EventListener.Factory {

    /**
     * Passed to every RequestMetrics this factory creates.
     */
    private final boolean verbose;

    public MetricsListenerFactory(boolean verbose) {
        this.verbose = verbose;
    }

    @Override
    public EventListener create(Call call) {
        // Each call gets its own listener and metrics, because a Listener holds mutable per-call
        // state.
        return new Listener(new RequestMetrics(verbose));
    }

    static class Listener extends EventListener {
        private final RequestMetrics metrics;
        private RequestMetrics.Attempt attempt;
        private RequestMetrics.ConnectTiming connect;
        private RequestMetrics.RequestTiming request;
        /**
         * Set when the response body ends. It makes the next attempt() open a new attempt, and it
         * stops finish from closing an answered attempt a second time.
         */
        private boolean answered;
        private long callStart;
        private long connectStart;
        private long bodyStart;

        Listener(RequestMetrics metrics) {
            this.metrics = metrics;
        }

        private static long now() {
            return SystemClock.elapsedRealtime();
        }

        /**
         * Opens a new attempt when none exists yet or the last one was answered. It also resets
         * connect and request so that they attach to the new attempt.
         */
        private RequestMetrics.Attempt attempt() {
            if (attempt == null || answered) {
                attempt = metrics.newAttempt();
                attempt.setStartTime(now());
                connect = null;
                request = null;
                answered = false;
            }
            return attempt;
        }

        private RequestMetrics.ConnectTiming connect() {
            attempt();
            if (connect == null) {
                connect = attempt.newConnectTiming();
            }
            return connect;
        }

        private RequestMetrics.RequestTiming request() {
            attempt();
            if (request == null) {
                request = attempt.newRequestTiming();
                // Copies the time stored by callStart, so every request timing shares the call's
                // origin. A timing made before callStart runs would get 0.
                request.setCallStart(callStart);
            }
            return request;
        }

        @Override
        public void callStart(Call call) {
            callStart = now();
            metrics.onCallStart(call, callStart);
            attempt();
        }

        @Override
        public void dnsStart(Call call, String domainName) {
            // Always starts a fresh connect timing instead of reusing one, so each DNS lookup
            // begins its own connect record.
            connect = attempt().newConnectTiming();
            connect.setDnsStart(now());
        }

        @Override
        public void dnsEnd(Call call, String domainName, List<InetAddress> list) {
            connect().onDnsEnd(now());
        }

        @Override
        public void connectStart(Call call, InetSocketAddress address, Proxy proxy) {
            connectStart = now();
            connect().onConnectStart(connectStart, address, proxy);
            request().setConnectBegin(connectStart);
        }

        @Override
        public void secureConnectStart(Call call) {
            connect().setSecureStart(now());
        }

        @Override
        public void secureConnectEnd(Call call, Handshake handshake) {
            connect().onSecureEnd(now());
        }

        @Override
        public void connectEnd(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol) {
            long end = now();
            connect().onConnectEnd(end);
            request().onConnected(connectStart, end);
            // Cleared so that the next connection in this attempt, for example after a failed
            // route, gets its own connect timing.
            connect = null;
        }

        @Override
        public void connectFailed(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol,
                IOException ioe) {
            connect().onConnectEnd(now());
            connect = null;
        }

        @Override
        public void requestHeadersStart(Call call) {
            request().setRequestHeadersStart(now());
        }

        @Override
        public void requestHeadersEnd(Call call, Request req) {
            request().onRequestHeadersEnd(now(), req);
        }

        @Override
        public void requestBodyStart(Call call) {
            // Only stored here; the request timing receives both ends at requestBodyEnd.
            bodyStart = now();
        }

        @Override
        public void requestBodyEnd(Call call, long byteCount) {
            request().onRequestBodyEnd(bodyStart, now());
        }

        @Override
        public void responseHeadersStart(Call call) {
            request().setResponseHeadersStart(now());
        }

        @Override
        public void responseHeadersEnd(Call call, Response response) {
            request().onResponseHeadersEnd(response, now());
            metrics.onResponse(response);
        }

        @Override
        public void responseBodyStart(Call call) {
            request().setResponseBodyStart(now());
        }

        @Override
        public void responseBodyEnd(Call call, long byteCount) {
            // Reads the field directly and depends on an attempt already existing, which callStart
            // provides.
            attempt.finish(now());
            answered = true;
        }

        @Override
        public void callEnd(Call call) {
            long end = now();
            finish(end);
            metrics.onCallEnd(call, end);
            MetricsDispatcher.dispatch(metrics);
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            long end = now();
            finish(end);
            metrics.onCallFailed(ioe, call, end);
            MetricsDispatcher.dispatch(metrics);
        }

        /**
         * Closes the request timing if one exists. The attempt is finished only when its response
         * body did not end, so an answered attempt keeps its earlier finish time.
         */
        private void finish(long end) {
            if (request != null) {
                request.onCallEnd(end);
            }
            if (!answered) {
                attempt.finish(end);
            }
        }
    }
}
