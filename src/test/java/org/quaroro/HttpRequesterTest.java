/*
 * Runs HttpRequester against a local HttpServer whose handler answers with the status named in the
 * path. The handler records the request body and headers in fields that the tests then inspect.
 * Spec supplies a fixed text body and the name "t", and Text returns the response body as a
 * string. Listener tests collect one RequestMetrics per execute, including attempts, connects and
 * failures.
 */
package org.quaroro;

import static org.junit.Assert.*;

import analytics.upload.BooleanResponseParser;

import android.content.Context;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;

import org.base.app.AppContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quaroro.parser.ResponseParser;
import org.quaroro.request.BaseRequest;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {
    private Context ctx;
    private HttpServer server;
    private String body;
    private Headers headers;

    /**
     * The request name "t" shows up as the User-Agent suffix ")_t", and writeTo supplies the
     * "hello" body the handler captures.
     */
    static class Spec extends BaseRequest {
        final String url;
        Spec(String url) { this.url = url; }
        @Override public String getUrl() { return url; }
        @Override public String getName() { return "t"; }
        @Override public MediaType contentType() { return MediaType.parse("text/plain"); }
        @Override public void writeTo(BufferedSink sink) throws IOException { sink.writeUtf8("hello"); }
    }

    static class Text extends ResponseParser<String> {
        @Override public ApiResult<String> parse(Response r) throws IOException { return new ApiResult<>(r.body().string()); }
    }

    @Before
    public void setUp() throws IOException {
        ctx = RuntimeEnvironment.getApplication();
        AppContext.init(ctx, "appId", "channel");
        // Port 0 lets the system pick a free port, which run later reads back from the server
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
            headers = ex.getRequestHeaders();
            // The status code is the path without its slash, so "/404" answers 404.
            int code = Integer.parseInt(ex.getRequestURI().getPath().substring(1));
            // Every answer carries Location "/200", so a "/302" request is redirected to a path
            // that succeeds.
            ex.getResponseHeaders().add("Location", "/200");
            // The length 2 matches the "hi" body written next.
            ex.sendResponseHeaders(code, 2);
            ex.getResponseBody().write("hi".getBytes());
            ex.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private <T> ApiResult<T> run(String path, ResponseParser<T> parser) {
        // Paths starting with "/" are aimed at this server. A full URL such as port 1, where
        // nothing listens, is used unchanged to force a connection failure.
        String url = path.startsWith("/") ? "http://127.0.0.1:" + server.getAddress().getPort() + path : path;
        return new HttpRequester<>(ctx, new Spec(url), parser).execute();
    }

    @Test
    public void executeSendsSpecAndParsesOrFails() {
        ApiResult<String> r = run("/200", new Text());
        // Success is status 0, with the parsed body and the HTTP code filled in.
        assertEquals(0, r.status);
        assertEquals("hi", r.body);
        assertEquals(200, r.httpCode);
        assertEquals("hello", body);
        assertTrue(headers.getFirst("User-Agent").startsWith(ctx.getPackageName() + "/"));
        assertTrue(headers.getFirst("User-Agent").endsWith(")_t"));
        assertEquals(ctx.getPackageName(), headers.getFirst("X-Package"));
        assertEquals(AppContext.getClientId(), headers.getFirst("X-Client-Id"));
        r = run("/404", new Text());
        // A non-2xx answer gives status -2 and keeps the HTTP code. The 503 below shows the same
        // for a server error.
        assertEquals(-2, r.status);
        assertEquals(404, r.httpCode);
        // A parser that returns null makes execute return null as well.
        assertNull(run("/200", new ResponseParser<String>() {
            @Override public ApiResult<String> parse(Response resp) { return null; }
        }));
        assertEquals(-2, run("/503", new Text()).status);
        r = run("http://127.0.0.1:1/", new Text());
        // A failed connection gives status -1 with the error attached.
        assertEquals(-1, r.status);
        assertNotNull(r.error);
    }

    @Test
    public void listenerGetsMetrics() {
        List<RequestMetrics> got = new CopyOnWriteArrayList<>();
        // registerListener is static; each execute hands the listener one finished RequestMetrics.
        HttpRequester.registerListener(got::add);
        run("/200", new Text());
        assertEquals(1, got.size());
        RequestMetrics m = got.get(0);
        assertEquals("/200", m.url.encodedPath());
        assertEquals(200, m.statusCode);
        assertTrue(m.finished && m.duration >= 0 && m.exception == null);
        // A plain request makes one attempt with one request, and its connect reached the server's
        // port.
        assertEquals(1, m.attempts.size());
        RequestMetrics.Attempt a = m.attempts.get(0);
        assertEquals(server.getAddress().getPort(), a.connects.get(0).address.getPort());
        assertEquals(1, a.requests.size());
        assertTrue(m.toString().contains("statusCode=200"));
        // The error response is closed, so its connection is reused.
        run("/404", new Text());
        run("/200", new Text());
        assertTrue(got.get(2).attempts.get(0).connects.isEmpty());
        run("http://127.0.0.1:1/", new Text());
        // The failed connection is still reported, as the fourth entry, with its exception set and
        // finished left false.
        assertEquals(4, got.size());
        assertNotNull(got.get(3).exception);
        assertFalse(got.get(3).finished);

        // Each duration is end minus start: 160 - 100 = 60 for the request body and 230 - 200 = 30
        // for the headers. The body start of 500 affects neither.
        RequestMetrics.RequestTiming t = new RequestMetrics.RequestTiming();
        t.setResponseBodyStart(500);
        t.onRequestBodyEnd(100, 160);
        t.setResponseHeadersStart(200);
        t.onResponseHeadersEnd(new Response.Builder().request(new Request.Builder().url("http://h/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("").build(), 230);
        assertEquals(60, t.requestBodyDuration);
        assertEquals(30, t.responseHeadersDuration);
    }

    @Test
    public void followUpIsNewAttempt() {
        List<RequestMetrics> got = new CopyOnWriteArrayList<>();
        HttpRequester.registerListener(got::add);
        // The 302 is followed to "/200". The metrics keep the first URL but the final 200 status,
        // and record the follow-up as a second attempt.
        assertEquals("hi", run("/302", new Text()).body);
        RequestMetrics m = got.get(0);
        assertEquals("/302", m.url.encodedPath());
        assertEquals(200, m.statusCode);
        assertEquals(2, m.attempts.size());
        assertEquals(1, m.attempts.get(1).requests.size());
    }

    @Test
    public void booleanParserTrueOnlyFor200() {
        // BooleanResponseParser answers TRUE for 200 and FALSE for 201, so other 2xx codes do not
        // count as true.
        assertEquals(Boolean.TRUE, run("/200", new BooleanResponseParser()).body);
        assertEquals(Boolean.FALSE, run("/201", new BooleanResponseParser()).body);
    }
}
