/*
 * Checks StatsBroadcaster against the broadcasts Robolectric records for the application. The
 * constructor's pollers and sendAction's logging finish asynchronously, so those tests wait with
 * await rather than asserting at once. The broadcasts helper separates the two kinds: action
 * broadcasts carry extra_action_name and pings do not. The ping test relies on a two-second
 * throttle and on the "nrf_act_custom_sta" preference.
 */
package org.evtelin.poll;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import app.trackers.EventStore;
import data.event.model.Event;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.Inflater;

import org.base.app.AppContext;
import org.base.app.prefs.PrefsStore;
import org.base.app.util.AdKeys;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatsBroadcasterTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "appId", "channel");
    }

    /**
     * The loop polls up to 100 times at 100 ms, about ten seconds. The final check runs once more,
     * so a condition that turns true on the last sleep still passes.
     */
    private static void await(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue(what, done.call());
    }

    private List<Intent> broadcasts(boolean withAction) {
        List<Intent> found = new ArrayList<>();
        // The recorded list is copied before iterating, because a background thread may add to it
        // during the loop.
        for (Intent i : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if (app.getPackageName().equals(i.getPackage()) && i.hasExtra("extra_action_name") == withAction) found.add(i);
        }
        return found;
    }

    @Test
    public void pollersStartedByTheConstructorSetTheirFlags() throws Exception {
        // The ad id, device list and device id are seeded first, so the pollers find data for each
        // flag they set.
        app.getSharedPreferences(AdKeys.getPrefsName(app), Context.MODE_PRIVATE).edit()
                .putString("key_adid", "ad-1").putString(AdKeys.DEVICE_KEY, "d1").commit();
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("device_id", "dev-1").commit();
        // The constructor is private, so reflection is the only way to build an instance and start
        // its pollers.
        Constructor<StatsBroadcaster> c = StatsBroadcaster.class.getDeclaredConstructor();
        c.setAccessible(true);
        c.newInstance();
        await("flags", () -> PrefsStore.isFlagSet("") && PrefsStore.isFlagSet("nrf_act_has_device_id")
                && PrefsStore.isFlagSet("nrf_act_has_shumeng_id"));
    }

    @Test
    public void sendActionBroadcastsAndLogsTheAction() throws Exception {
        StatsBroadcaster.sendAction("act_x");
        await("broadcast", () -> !broadcasts(true).isEmpty());
        assertEquals("act_x", broadcasts(true).get(0).getStringExtra("extra_action_name"));
        boolean logged = false;
        for (Event e : EventStore.getInstance().take(1, 100)) {
            // Each stored event's EV field is Base64 of raw deflate data, so Inflater(true) is
            // used to expect no zlib header. The inflated JSON is searched for the action name.
            Inflater inflater = new Inflater(true);
            inflater.setInput(Base64.decode(e.getEV(), Base64.DEFAULT));
            byte[] out = new byte[4096];
            logged |= new String(out, 0, inflater.inflate(out), "UTF-8").contains("\"name_s\":\"act_x\"");
        }
        assertTrue(logged);
    }

    @Test
    public void sendPingSendsOncePerTwoSecondsUnlessTurnedOff() throws Exception {
        // The second ping comes within two seconds of the first, so only one broadcast is
        // recorded.
        StatsBroadcaster.sendPing();
        StatsBroadcaster.sendPing();
        assertEquals(1, broadcasts(false).size());
        // Waiting 2100 ms clears the two-second window. From here on, only the preference decides
        // whether a ping goes out.
        Thread.sleep(2100);
        // With "nrf_act_custom_sta" set to 2 the ping is suppressed. Setting it back to 0 lets the
        // next one through, making two.
        PrefsStore.putLong("nrf_act_custom_sta", 2);
        StatsBroadcaster.sendPing();
        assertEquals(1, broadcasts(false).size());
        PrefsStore.putLong("nrf_act_custom_sta", 0);
        StatsBroadcaster.sendPing();
        assertEquals(2, broadcasts(false).size());
    }
}
