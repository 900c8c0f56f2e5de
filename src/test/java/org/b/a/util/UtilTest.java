/*
 * Exercises three helpers inside a Robolectric application, which setUp passes to AppContext.init
 * before each test. KeyTimestamps is checked for elapsed milliseconds, and for -1 on a missing key
 * or a future stamp. SessionPrefs and PrefsHelper values are read back, and the raw
 * SharedPreferences files show which file each value lands in. The last test checks the recency
 * window against show times set just inside and just outside thirty minutes.
 */
package org.b.a.util;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Field;
import java.util.Map;

import org.base.app.AppContext;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "appId", "channel");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void keyTimestampsGiveElapsedOrMinusOne() throws Exception {
        KeyTimestamps.record("k");
        // Sleeping 20 ms guarantees at least 20 elapsed. The 5000 ceiling only catches a wildly
        // wrong clock or a value that was never recorded.
        Thread.sleep(20);
        long elapsed = KeyTimestamps.elapsedSince("k");
        assertTrue(elapsed >= 20 && elapsed < 5000);
        assertEquals(-1, KeyTimestamps.elapsedSince("absent"));
        // The private static map is reached by reflection to plant a stamp 60 seconds ahead. A
        // negative difference must come back as -1, the same as a key that was never recorded.
        Field f = KeyTimestamps.class.getDeclaredField("timestamps");
        f.setAccessible(true);
        // The put is made under the class monitor, the lock any static synchronized method of
        // KeyTimestamps would hold.
        synchronized (KeyTimestamps.class) {
            ((Map<String, Long>) f.get(null)).put("future", System.currentTimeMillis() + 60000);
        }
        assertEquals(-1, KeyTimestamps.elapsedSince("future"));
    }

    @Test
    public void prefsRoundTripInTheirFiles() {
        SessionPrefs.setLastVersionCode(7);
        SessionPrefs.setLastSessionCheck(11L);
        SessionPrefs.setLastPingTime(13L);
        SessionPrefs.setCachedFlag(false);
        assertEquals(7, SessionPrefs.getLastVersionCode());
        assertEquals(11L, SessionPrefs.getLastSessionCheck());
        assertEquals(13L, SessionPrefs.getLastPingTime());
        assertFalse(SessionPrefs.getCachedFlag());
        // Reading the raw files shows the last-check time is stored in the package-prefixed
        // "_MainNova" file. The cached flag is stored in the plain "MainNova" file, so the setters
        // do not share one file.
        assertEquals(11L, app.getSharedPreferences(app.getPackageName() + "_MainNova", Context.MODE_PRIVATE).getLong("s_k_l_l_c_t", 0));
        assertFalse(app.getSharedPreferences("MainNova", Context.MODE_PRIVATE).getBoolean("i_o_u", true));
        PrefsHelper.putLong("l", 5L);
        PrefsHelper.putBoolean("b", true);
        assertEquals(5L, PrefsHelper.getLong("l", 0));
        assertTrue(PrefsHelper.getBoolean("b", false));
        // getAppLong reads a different store from putLong, so the "l" written above is absent
        // there and the default 0 is returned.
        assertEquals(0L, PrefsHelper.getAppLong("l", 0));
    }

    @Test
    public void recentlyShownWithinHalfAnHour() {
        assertFalse(RecencyChecks.isRecentlyShown(app));
        // A show one minute ago falls inside the thirty-minute window, while one 31 minutes ago
        // falls outside it.
        ShowTimes.setLastShowTime(app, System.currentTimeMillis() - 60000);
        assertTrue(RecencyChecks.isRecentlyShown(app));
        ShowTimes.setLastShowTime(app, System.currentTimeMillis() - 31 * 60000);
        assertFalse(RecencyChecks.isRecentlyShown(app));
    }
}
