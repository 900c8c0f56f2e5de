/*
 * Robolectric tests of HttpClient.execute against the stub API handler: with 2 a body is posted
 * and the answer read back, and with 4 and no body a GET is sent. The error test checks the result
 * and HTTP codes for a 500 and for an unreachable port, and that no pooled connection stays in
 * use. It also checks that ResponseReader returns null for a frame whose last byte is altered and
 * for truncated compressed data.
 */
package l.a.c.request.http;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import backend.ApiHandler;
import backend.StubServer;
import java.io.ByteArrayInputStream;
import okhttp3.ConnectionPool;
import org.base.app.AppContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private StubServer server;
    private HttpClient client;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "appId", "channel");
        server = StubServer.start();
        client = HttpClient.getInstance(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void framedPostIsReadBack() {
        HttpClient.HttpResult r = client.execute(server.url("/api/f"), "{\"a\":1}".getBytes(UTF_8), 2, null);
        assertEquals(0, r.resultCode);
        assertEquals(ApiHandler.ANSWER, new String(r.body, UTF_8));
        // The handler recorded the original JSON, so any wrapping the client adds is undone on the
        // stub's side.
        assertEquals("{\"a\":1}", server.api.received);
    }

    @Test
    public void getIsReadPlain() {
        HttpClient.HttpResult r = client.execute(server.url("/api/g"), null, 4, null);
        assertEquals("GET", server.api.method);
        assertEquals(ApiHandler.ANSWER, new String(r.body, UTF_8));
    }

    @Test
    public void errorsGiveNoBody() {
        server.api.status = 500;
        HttpClient.HttpResult r = client.execute(server.url("/api/f"), "{}".getBytes(UTF_8), 2, null);
        // A 500 gives resultCode -5, with the HTTP status kept in httpCode and no body.
        assertEquals(-5, r.resultCode);
        assertEquals(500, r.httpCode);
        assertNull(r.body);
        ConnectionPool pool = OkHttpClientFactory.getClient().connectionPool();
        // All connections idle shows the failed response was closed and its connection returned to
        // the pool.
        assertEquals(pool.idleConnectionCount(), pool.connectionCount());
        r = client.execute("http://127.0.0.1:1/", null, 4, null);
        // A connection failure gives resultCode -2 and httpCode -14.
        assertEquals(-2, r.resultCode);
        assertEquals(-14, r.httpCode);
        byte[] frame = new PayloadBuilder("hi".getBytes(UTF_8)).frame(5, 0x5E).getData();
        // Flipping one bit in the last byte must make readFramed reject the frame.
        frame[frame.length - 1] ^= 1;
        assertNull(ResponseReader.readFramed(new ByteArrayInputStream(frame)));
        byte[] packed = new PayloadBuilder("hi".getBytes(UTF_8)).compress().prefixLength().getData();
        // Dropping the last byte of the length-prefixed compressed data makes readCompressed
        // return null.
        assertNull(ResponseReader.readCompressed(new ByteArrayInputStream(packed, 0, packed.length - 1)));
    }
}
