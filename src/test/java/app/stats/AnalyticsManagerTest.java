/*
 * Robolectric tests of the AnalyticsManager singleton end to end. One stub server serves the whole
 * class, and before each test its properties are rewritten and the manager is initialised again on
 * the current app. Events are sent through the manager, flushed with triggerBackgroundEvent, then
 * looked up in the server's decoded packets, and their compressed parameters are inflated back to
 * JSON. The EventStore table is queried directly to see what stays stored and in which sending
 * state. Tests cover receivers and session, the backup URL, the VAD route, counters and state
 * providers, and pausing.
 */
package app.stats;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import app.trackers.EventStore;
import backend.StubServer;
import backend.UploadHandler;
import data.event.model.Event;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.analytics.core.FeatureSwitch;
import org.analytics.core.util.UserState;
import org.base.app.AppContext;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.platform.base.config.ExtensionRegistry;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {
    private static StubServer server;
    /**
     * The singleton outlives each test, so only what reset() clears starts fresh.
     */
    private final AnalyticsManager am = AnalyticsManager.getInstance();
    private Application ctx;
    /**
     * Packet that held the event last matched by find(); tests read sendType and sessionId from
     * it.
     */
    private UploadHandler.Packet last;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // Written before init so the manager starts with process_log and vad set to true; packets
        // from earlier tests are cleared.
        server.writeProps(ctx, "process_log=true", "vad=true");
        server.upload.packets.clear();
        AppContext.init(ctx, "appId", "channel");
        reset();
        am.init(UploadHandler.APP_KEY);
        // Setup waits for isInitialized so no test sends events before init completes.
        await(am::isInitialized);
    }

    /** Lets the tasks a test scheduled (500 ms) run while its app is still up. */
    @After
    public void drain() throws Exception {
        Thread.sleep(800);
    }

    /** The manager lives as long as the class loader: each test inits it again on its own app. */
    private void reset() throws Exception {
        Field f = AnalyticsManager.class.getDeclaredField("initialized");
        f.setAccessible(true);
        f.set(am, false);
    }

    /**
     * Polls up to 200 × 50 ms = 10 s, stopping at the first true, then fails the test if the
     * condition never held.
     */
    private static void await(BooleanSupplier c) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 200 && !(ok = c.getAsBoolean()); i++) {
            Thread.sleep(50);
        }
        assertTrue(ok);
    }

    /** The uploaded event with this name or id; its packet goes to last. */
    private Event find(Object key) {
        for (UploadHandler.Packet p : server.upload.packets) {
            for (Event e : p.events) {
                // Matches on name or on the boxed id, so key may be a String or an Integer; the
                // first match in arrival order wins.
                if (key.equals(e.getMN()) || key.equals(e.getEN())) {
                    last = p;
                    return e;
                }
            }
        }
        return null;
    }

    /**
     * Event values are Base64 of raw deflate data with no zlib header, hence new Inflater(true),
     * holding UTF-8 JSON.
     */
    private static JSONObject params(Event e) throws Exception {
        byte[] raw = new InflaterInputStream(new ByteArrayInputStream(Base64.decode(e.getEV(), Base64.DEFAULT)),
                new Inflater(true)).readAllBytes();
        return new JSONObject(new String(raw, "UTF-8"));
    }

    /**
     * Matches sending with LIKE, so "%" counts rows in any state and "0" counts only rows whose
     * sending is 0.
     */
    private long stored(String name, String sending) {
        return DatabaseUtils.queryNumEntries(EventStore.getInstance().getReadableDatabase(), "events",
                "mn = ? AND sending LIKE ?", new String[]{name, sending});
    }

    private void send(String name, Bundle b) {
        // Every event gets 7 and the strings "pk" and "1"; "pk" comes back as part_key_acm in the
        // uploaded parameters.
        am.sendEvent(name, 7, b, 0, 0, System.currentTimeMillis(), false, false, "pk", "1");
    }

    @Test
    public void initSetsUpReceiversSessionAndStore() throws Exception {
        assertTrue(shadowOf(ctx).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_ON)));
        assertTrue(shadowOf(ctx).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        assertNotNull(UserState.getSessionId());
        assertEquals(1, UserState.getLaunchCount());
        assertTrue(ctx.getDatabasePath("alex_events.db").exists());
        reset();
        // After reset, init with an empty app key throws.
        assertThrows(RuntimeException.class, () -> am.init(""));
    }

    @Test
    public void initLogsProcessStart() throws Exception {
        // Waits for the process start event from init, found by its numeric id.
        await(() -> find(67301493) != null);
        JSONObject p = params(find(67301493));
        assertEquals("process_start", p.getString("name_s"));
        assertEquals(ctx.getPackageName(), p.getString("pro_name_s"));
    }

    @Test
    public void sentEventsAreUploadedWithParamsThenRemoved() throws Exception {
        Bundle b = new Bundle();
        b.putString("k", "v");
        send("t_a", b);
        send("t_b", null);
        // Each test flushes stored events with this call before waiting for them on the server.
        am.triggerBackgroundEvent(0x800);
        await(() -> find("t_a") != null && find("t_b") != null);
        JSONObject p = params(find("t_a"));
        assertEquals("v", p.getString("k"));
        assertEquals("pk", p.getString("part_key_acm"));
        // The manager adds part_key_acm, is_old_user_acm and vad_platform_type_acm next to the
        // caller's k.
        assertTrue(p.has("is_old_user_acm") && p.has("vad_platform_type_acm"));
        assertEquals(1, last.sendType);
        // A successful upload deletes the rows, so both counts reach zero.
        await(() -> stored("t_a", "%") + stored("t_b", "%") == 0);
    }

    @Test
    public void failedUploadTriesBackupThenKeepsEvents() throws Exception {
        // Packets posted to /bad are still recorded, which is why t_d is found.
        server.writeProps(ctx, "url=" + server.url("/bad"));
        send("t_d", null);
        am.triggerBackgroundEvent(0x800);
        await(() -> find("t_d") != null);
        // With a backup URL added, the last recorded upload url becomes /bad1, and t_c stays
        // stored with sending 0 and never shows up among decoded packets.
        server.writeProps(ctx, "url=" + server.url("/bad"), "backup_url=" + server.url("/bad1"));
        send("t_c", null);
        am.triggerBackgroundEvent(0x800);
        await(() -> server.url("/bad1").equals(ctx.getSharedPreferences("alex_upload_stats", 0).getString("url", null)));
        await(() -> stored("t_c", "0") == 1);
        assertNull(find("t_c"));
    }

    @Test
    public void vadEventGoesThroughSecondaryTracker() throws Exception {
        // With vad set, v is uploaded as v_VAD; after the properties are rewritten without vad, w
        // keeps its plain name.
        am.sendVadEvent("v", 9, null, 0, 0, System.currentTimeMillis(), false, false, null, null);
        server.writeProps(ctx);
        am.sendVadEvent("w", 9, null, 0, 0, System.currentTimeMillis(), false, false, null, null);
        am.triggerBackgroundEvent(0x800);
        await(() -> find("v_VAD") != null && find("w") != null);
        // Both VAD packets use send type 2, where sendEvent's packets use 1.
        assertEquals(2, last.sendType);
        find("v_VAD");
        assertEquals(2, last.sendType);
        assertNull(find("v"));
    }

    @Test
    public void countersAndProvidersAreSentOnScreenOn() throws Exception {
        assertEquals(5, am.addCounter(1, 5));
        assertEquals(8, am.addCounter(2, 3));
        assertEquals(4, am.addCounter(1, 1));
        am.addListener(b -> b.putString("p", "1"));
        ExtensionRegistry.addBundleContributor((b, c) -> b.putString("c", "2"));
        // The screen-on broadcast is delivered on the main looper, which Robolectric runs only
        // when idled.
        ctx.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // The listener's p and the contributor's c arrive in one states packet with reason_s set
        // to screen_on.
        await(() -> server.upload.packets.stream().anyMatch(p -> p.states.containsKey("p")));
        UploadHandler.Packet p = server.upload.packets.stream().filter(q -> q.states.containsKey("p")).findFirst().get();
        assertEquals("2", p.states.get("c"));
        assertEquals("screen_on", p.states.get("reason_s"));
        server.writeProps(ctx, "switch_enable_alex=false");
        FeatureSwitch.refresh();
        // With switch_enable_alex false and FeatureSwitch refreshed, addCounter returns 0; the
        // properties are restored after this because the server is shared with later tests.
        assertEquals(0, am.addCounter(3, 1));
        server.writeProps(ctx);
        FeatureSwitch.refresh();
    }

    @Test
    public void pauseHoldsUploadsAndSessionIdIsSent() throws Exception {
        // While paused, t_p stays stored with sending 0, but the VAD event still uploads, so
        // finding m_VAD proves a flush happened.
        am.pauseTracking();
        send("t_p", null);
        am.sendVadEvent("m", 9, null, 0, 0, System.currentTimeMillis(), false, false, null, null);
        am.triggerBackgroundEvent(0x800);
        await(() -> find("m_VAD") != null);
        assertNull(find("t_p"));
        assertEquals(1, stored("t_p", "0"));
        // The session id set here is carried by the packet that later delivers t_p.
        am.setSessionId("sess-42");
        am.resumeTracking();
        am.triggerBackgroundEvent(0x800);
        await(() -> find("t_p") != null && stored("t_p", "%") == 0);
        assertEquals("sess-42", last.sessionId);
    }
}
