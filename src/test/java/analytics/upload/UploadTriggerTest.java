/*
 * Checks UploadTrigger.upload, which sends a Bundle to the stub server as a states-only packet in
 * the background and reports a result code to a callback. Two calls in a row give one packet and
 * one result, so a second upload started while the first is still running is ignored, not queued.
 * A callback that throws must not block later uploads.
 */
package analytics.upload;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import backend.StubServer;
import backend.UploadHandler;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.base.app.AppContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.stat.core.Settings;

@RunWith(RobolectricTestRunner.class)
public class UploadTriggerTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AppContext.init(ctx, "appId", "channel");
        server = StubServer.start();
        server.writeProps(ctx);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadSendsTheBundleAsStatesOneAtATime() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("a", "1");
        bundle.putInt("n", 2);
        Settings settings = new Settings(UploadHandler.APP_KEY);
        List<Integer> results = new CopyOnWriteArrayList<>();
        // This second call starts before the first has finished, and the assertions below expect
        // it to be ignored.
        UploadTrigger.upload(bundle, settings, results::add);
        UploadTrigger.upload(bundle, settings, results::add);
        // Polls up to 300 × 50 ms = 15 s for the first result, then waits 200 ms more so that a
        // late second result would show up.
        for (int i = 0; i < 300 && results.isEmpty(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        assertEquals(Arrays.asList(0), results);
        assertEquals(1, server.upload.packets.size());
        UploadHandler.Packet p = server.upload.packets.get(0);
        assertEquals(0, p.code);
        // Flags 2 and the single ALEX_STATES segment mark a states-only packet; the int 2 arrives
        // as the string "2".
        assertEquals(2, p.flags);
        assertEquals(Arrays.asList("ALEX_STATES"), p.segments);
        assertEquals("1", p.states.get("a"));
        assertEquals("2", p.states.get("n"));

        // A callback that throws does not leave later uploads blocked.
        UploadTrigger.upload(bundle, settings, r -> { throw new IllegalStateException(); });
        // Waits for the throwing upload's packet so that the next call does not overlap it and get
        // ignored.
        for (int i = 0; i < 300 && server.upload.packets.size() < 2; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        UploadTrigger.upload(bundle, settings, results::add);
        for (int i = 0; i < 300 && results.size() < 2; i++) {
            Thread.sleep(50);
        }
        // Two zeros: the throwing callback added nothing, and the upload after it still ran.
        assertEquals(Arrays.asList(0, 0), results);
    }
}
