/*
 * Robolectric tests of the event upload path: an EventList is wrapped in an UploadRequest, sent
 * with HttpRequester and judged by ValidationParser. The stub server's upload handler decodes each
 * packet so its header fields, segments, events and client JSON can be checked. Other tests check
 * that the timing callback gets the full written body size and that an unknown app key gives code
 * 12 and false. The last test checks how EventList derives flags and payloads from its events and
 * states.
 */
package analytics.upload;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import backend.StubServer;
import backend.UploadHandler;

import data.event.model.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import okio.Buffer;
import okio.Okio;
import okio.Sink;

import org.base.app.AppContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quaroro.HttpRequester;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.stat.core.Settings;

@RunWith(RobolectricTestRunner.class)
public class UploadRequestTest {
    private Context ctx;
    private StubServer server;
    /**
     * Two events share the name "a", so three events give two segments; ids start at 1, so getEN()
     * - 1 indexes back into this list.
     */
    private final List<Event> events = Arrays.asList(event("a", 1), event("b", 2), event("a", 3));

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        AppContext.init(ctx, "appId", "channel");
        server = StubServer.start();
        server.writeProps(ctx);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Time and payload come from the id, e.g. id 2 gives time 2000 and payload "payload2", so
     * decoded events can be matched field by field.
     */
    private static Event event(String name, int id) {
        Event e = new Event();
        e.setMN(name);
        e.setEN(id);
        e.setET(1000L * id);
        e.setEV("payload" + id);
        e.setVN("1.0");
        e.setCI("ch");
        return e;
    }

    /**
     * Returns the parsed body: true when the server accepted the packet, false for the unknown app
     * key.
     */
    private Object send(String appKey, EventList list) {
        UploadRequest request = new UploadRequest(ctx, new Settings(appKey), list);
        return new HttpRequester<>(ctx, request, new ValidationParser(ctx, list)).execute().body;
    }

    @Test
    public void eventsAreDecodedByTheServerAndValidated() throws Exception {
        // The packet echoes the device id "dev-1" and send type 2 given here, with null states.
        assertEquals(true, send(UploadHandler.APP_KEY, new EventList(events, null, "dev-1", 2)));
        UploadHandler.Packet p = server.upload.packets.get(0);
        assertEquals(0, p.code);
        // Flags are 1 because events are present and states are null.
        assertEquals(1, p.flags);
        assertEquals("dev-1", p.deviceId);
        assertEquals(2, p.sendType);
        // Segments are the distinct event names, in no fixed order, hence the comparison as sets.
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), new HashSet<>(p.segments));
        assertEquals(3, p.events.size());
        for (Event got : p.events) {
            // Decoded order may differ from sent order, so each event is matched by its id.
            Event sent = events.get(got.getEN() - 1);
            assertEquals(sent.getMN(), got.getMN());
            assertEquals(sent.getET(), got.getET());
            assertEquals(sent.getEV(), got.getEV());
        }
        assertEquals(UploadHandler.APP_KEY, p.client.getString("app_key"));
        assertEquals("channel", p.client.getString("channel"));
    }

    @Test
    public void timingCallbackGetsTheWholeBodySize() throws Exception {
        EventList list = new EventList(events, null, "d", 1);
        UploadRequest request = new UploadRequest(ctx, new Settings(UploadHandler.APP_KEY), list);
        long[] reported = {-1};
        // No request is executed; after the callback is set, writing the body into a buffer must
        // leave the reported size equal to the buffer's size.
        new HttpRequester<>(ctx, request, new ValidationParser(ctx, list))
                .setTimingCallback((url, size) -> reported[0] = size);
        Buffer sent = new Buffer();
        request.writeTo(Okio.buffer((Sink) sent));
        assertEquals(sent.size(), reported[0]);
    }

    @Test
    public void unknownAppKeyGetsCode12AndFalse() {
        assertEquals(false, send("unknown", new EventList(events, null, "d", 1)));
        // The stub answers code 12 for an app key it does not know, and the parser turns that into
        // false.
        assertEquals(12, server.upload.packets.get(0).code);
    }

    @Test
    public void eventListFlagsAndSegments() {
        Bundle states = new Bundle();
        states.putString("k", "v");
        // Flags are 1 whenever events are non-empty, even with states present, 2 for states only,
        // and 0 when both are empty.
        assertEquals(1, new EventList(events, null, "d", 0).getFlags());
        assertEquals(2, new EventList(null, states, "d", 0).getFlags());
        assertEquals(1, new EventList(events, states, "d", 0).getFlags());
        assertEquals(0, new EventList(new ArrayList<>(), new Bundle(), "d", 0).getFlags());

        // One payload per distinct event name, then the states last under ALEX_STATES: two names
        // plus states gives three.
        List<Payload> payloads = new EventList(events, states, "d", 0).getPayloads();
        assertEquals(3, payloads.size());
        assertEquals(new HashSet<>(Arrays.asList("a", "b")),
                new HashSet<>(Arrays.asList(payloads.get(0).getName(), payloads.get(1).getName())));
        assertEquals("ALEX_STATES", payloads.get(2).getName());
    }
}
