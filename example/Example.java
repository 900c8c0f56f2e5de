/*
 * Runs as one Robolectric JUnit test that starts a StubServer, initialises the app context and
 * analytics, and then drives three paths against that server. First, four events go through
 * AnalyticsManager, and the test polls until the server has counted four events or 20 seconds
 * pass. Second, a two-row log batch is sent through HttpRequester. Third, an API call goes out
 * through ApiRequest once AppConfig points at the loopback address. Each path prints what the
 * server recorded and asserts on the outcome. Event params are read back by undoing Base64 and
 * then raw deflate.
 */
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import app.stats.AnalyticsManager;

import analytics.upload.BooleanResponseParser;
import analytics.upload.LogRequestBody;

import backend.LogHandler;
import backend.StubServer;
import backend.UploadHandler;

import data.event.model.Event;
import data.event.model.LogRecord;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import kotlin.Unit;

import l.a.c.request.ApiRequest;
import l.a.c.request.AppConfig;
import l.a.c.request.RequestResult;

import org.base.app.AppContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quaroro.ApiResult;
import org.quaroro.HttpRequester;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.stat.core.Settings;
import org.velraria.AnalyticsHelper;

import static org.junit.Assert.assertTrue;

/**
 * The host app's part, against the stand-in backend: start analytics, send events, a log batch
 * and one API request, and print what the server got.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer server = StubServer.start();
        AppContext.init(context, "example-app", "example-channel");
        AnalyticsHelper.init(true);
        // writeProps gets the context only after AppContext and AnalyticsHelper are initialised
        // and the server is running.
        server.writeProps(context);
        System.out.println("Stand-in backend at " + server.url("/"));

        AnalyticsManager analytics = AnalyticsManager.getInstance();
        // Uses the same APP_KEY that the log batch's Settings get below.
        analytics.init(UploadHandler.APP_KEY);
        // Three page_view events with ids 101, 102 and 103 and screens page1 to page3; with the
        // vad event they make the four that the wait loop expects.
        for (int i = 1; i <= 3; i++) {
            Bundle params = new Bundle();
            params.putString("screen", "page" + i);
            analytics.sendEvent("page_view", 100 + i, params, 0, 0, System.currentTimeMillis(), false, false, null, null);
        }
        analytics.sendVadEvent("vad_check", 200, new Bundle(), 0, 0, System.currentTimeMillis(), false, false, null, null);
        analytics.triggerBackgroundEvent(0x800);

        // Uploads happen on tracker threads, so the test polls every 200 ms for at most 20000 ms;
        // if the deadline passes first, the assertion below fails.
        long deadline = System.currentTimeMillis() + 20000;
        while (eventCount(server) < 4 && System.currentTimeMillis() < deadline) {
            Thread.sleep(200);
        }
        for (UploadHandler.Packet packet : server.upload.packets) {
            System.out.println("Upload packet: code " + packet.code + ", segments " + packet.segments);
            for (Event event : packet.events) {
                // params decodes the event's EV field back to its JSON text.
                System.out.println("  event " + event.getEN() + " " + event.getMN() + " " + params(event));
            }
        }
        assertTrue("the server got the four events", eventCount(server) >= 4);

        LogRequestBody logs = new LogRequestBody(Arrays.asList(new LogRecord("first row"), new LogRecord("second row")),
                "mpasdk", "token", 0, new Settings(UploadHandler.APP_KEY));
        // execute returns once the request has finished, so server.log.received can be read right
        // after without polling.
        ApiResult<Boolean> logResult = new HttpRequester<>(context, logs, new BooleanResponseParser()).execute();
        for (LogHandler.Entry entry : server.log.received) {
            System.out.println("Log batch on channel " + entry.channel + ": " + entry.body);
        }
        System.out.println("Log upload accepted: " + logResult.body);
        assertTrue("the log batch was accepted", Boolean.TRUE.equals(logResult.body));

        // Sets the host before getHost is read to build the request url.
        AppConfig.INSTANCE.configure("127.0.0.1", "1");
        // The lambda fills the request JSON. A checked exception from put is rethrown unchecked
        // because the lambda's Kotlin function type declares none, and Unit.INSTANCE satisfies its
        // return type.
        RequestResult api = ApiRequest.send(AppConfig.INSTANCE.getHost() + "hello", json -> {
            try {
                json.put("greeting", "hello");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return Unit.INSTANCE;
        });
        System.out.println("API server got: " + server.api.received);
        // Prints the body only for Success; any other result is printed as the object itself.
        System.out.println("API answer: " + (api instanceof RequestResult.Success ? ((RequestResult.Success) api).getData() : api));
        assertTrue("the API request succeeded", api instanceof RequestResult.Success);
        server.stop();
    }

    /** The event's params: Base64 of raw deflate of the JSON. */
    private static String params(Event event) throws Exception {
        // The EV string is Base64 with default flags.
        byte[] packed = Base64.decode(event.getEV(), Base64.DEFAULT);
        // Inflater(true) reads raw deflate with no zlib header or checksum, so zlib-wrapped input
        // would fail to inflate.
        try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(packed), new Inflater(true))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Sums the events over every packet recorded so far; the wait loop calls it repeatedly while
     * uploads may still be arriving.
     */
    private static int eventCount(StubServer server) {
        int count = 0;
        for (UploadHandler.Packet packet : server.upload.packets) {
            count += packet.events.size();
        }
        return count;
    }
}
