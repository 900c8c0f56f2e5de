/*
 * Robolectric tests of LogRequestBody against a local stub server: each request runs through
 * HttpRequester with a BooleanResponseParser, and the stub's log handler records what arrived. The
 * mpasdk channel sends pkg and ai, while the "other" channel sends token_id, rc and app_id; both
 * carry the rows as data. The remaining tests cover building the URL from Settings.getLogUrl and
 * the failure when no log URL is configured.
 */
package analytics.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import backend.LogHandler;
import backend.StubServer;

import data.event.model.LogRecord;

import java.util.Arrays;
import java.util.List;

import org.base.app.AppContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quaroro.ApiResult;
import org.quaroro.HttpRequester;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.stat.core.Settings;

@RunWith(RobolectricTestRunner.class)
public class LogRequestBodyTest {
    private Context ctx;
    private StubServer server;
    /**
     * Two rows, which the bodies below carry as the JSON array ["r1","r2"].
     */
    private final List<LogRecord> rows = Arrays.asList(new LogRecord("r1"), new LogRecord("r2"));

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        AppContext.init(ctx, "appId", "channel");
        server = StubServer.start();
        // Points the code under test at this stub server through written properties; tests that
        // need other values call writeProps again.
        server.writeProps(ctx);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Uses token "tok" and a fresh Settings, so the URL comes from the properties the stub server
     * wrote.
     */
    private ApiResult<Boolean> send(String channel, int retry) {
        LogRequestBody body = new LogRequestBody(rows, channel, "tok", retry, new Settings("k"));
        return new HttpRequester<>(ctx, body, new BooleanResponseParser()).execute();
    }

    /**
     * Settings with a fixed log URL, so URL joining can be tested without properties.
     */
    private static Settings logUrl(String url) {
        return new Settings("k") {
            @Override
            public String getLogUrl() {
                return url;
            }
        };
    }

    @Test
    public void bothChannelsReachTheLogServer() throws Exception {
        assertEquals(true, send("mpasdk", 0).body);
        assertEquals(true, send("other", 2).body);
        LogHandler.Entry m = server.log.received.get(0);
        LogHandler.Entry o = server.log.received.get(1);
        assertEquals("mpasdk", m.channel);
        assertEquals(ctx.getPackageName(), m.body.getString("pkg"));
        assertEquals("appId", m.body.getString("ai"));
        assertEquals("[\"r1\",\"r2\"]", m.body.getJSONArray("data").toString());
        // token_id is absent for mpasdk even though send always passes "tok".
        assertFalse(m.body.has("token_id"));
        assertEquals("other", o.channel);
        assertEquals("tok", o.body.getString("token_id"));
        // Here retry 2 arrives as rc 3.
        assertEquals(3, o.body.getInt("rc"));
        assertEquals("appId", o.body.getString("app_id"));
        assertEquals("[\"r1\",\"r2\"]", o.body.getJSONArray("data").toString());
    }

    @Test
    public void missingLogUrlFails() throws Exception {
        server.writeProps(ctx, "log_url=");
        assertEquals("", new LogRequestBody(rows, "ch", null, 0, new Settings("k")).getUrl());
        // Status -1 with nothing received shows the request is not sent when the URL is empty.
        assertEquals(-1, send("ch", 0).status);
        assertEquals(0, server.log.received.size());
    }

    @Test
    public void urlJoining() {
        assertEquals("https://h.example/l/ch", new LogRequestBody(rows, "ch", null, 0, logUrl("h.example/l")).getUrl());
        assertEquals("http://h.example/l/ch", new LogRequestBody(rows, "ch", null, 0, logUrl("http://h.example/l/")).getUrl());
        // Null Settings gives an empty URL instead of an exception.
        assertEquals("", new LogRequestBody(rows, "ch", null, 0, null).getUrl());
    }
}
