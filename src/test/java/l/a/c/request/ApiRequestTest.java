package l.a.c.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import backend.ApiHandler;
import backend.StubServer;
import kotlin.Unit;
import org.base.app.AppContext;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "appId", "channel");
        server = StubServer.start();
        server.writeProps(app);
        AppConfig.INSTANCE.configure("127.0.0.1", "42");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static RequestResult send(String url) throws Exception {
        // The callback is a Kotlin function, so the lambda returns Unit.INSTANCE, and the checked
        // JSONException is wrapped to fit.
        return ApiRequest.send(url, json -> {
            try {
                json.put("q", "v");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            return Unit.INSTANCE;
        });
    }

    @Test
    public void sendPostsJsonWithBaseInfoAndMac() throws Exception {
        RequestResult result = send(AppConfig.INSTANCE.getHost() + "path");
        assertEquals(ApiHandler.ANSWER, ((RequestResult.Success) result).getData());
        JSONObject sent = new JSONObject(server.api.received);
        assertEquals("v", sent.getString("q"));
        JSONObject base = sent.getJSONObject("base_info");
        assertEquals("42", base.getString("product_id"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), base.getString("package_name"));
        // The request also carries a query string that begins with the tuctucaremac parameter.
        assertTrue(server.api.query.startsWith("tuctucaremac="));
    }

    @Test
    public void serverErrorAndUnreachableHostFail() throws Exception {
        server.api.status = 500;
        assertTrue(send(AppConfig.INSTANCE.getHost() + "path") instanceof RequestResult.Failure);
        // Nothing is expected to listen on port 1, so this covers a connection failure rather than
        // an HTTP error.
        assertTrue(send("http://127.0.0.1:1/path") instanceof RequestResult.Failure);
    }
}
