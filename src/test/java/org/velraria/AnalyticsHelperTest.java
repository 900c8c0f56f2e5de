/*
 * Checks that AnalyticsHelper stays neutral before init and forwards to Main afterwards. Calls
 * before init return null or -1. init(false) enables the query id and setData but not event
 * reports, while init(true) also lets reportEvent reach Main.onEvent and the listener. closeGates
 * resets the static state so each test starts closed.
 */
package org.velraria;

import static org.junit.Assert.*;

import android.app.Application;

import cn.shuzilm.core.Main;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHelperTest {

    /** Closes the gates again: init may have run in an earlier test. */
    public static void closeGates() throws Exception {
        // String fields are cleared to null and the others are AtomicBoolean gates set to false,
        // chosen by each field's declared type.
        for (String name : new String[]{"configured", "sdkInitialized", "eventReporting", "queryId"}) {
            Field f = AnalyticsHelper.class.getDeclaredField(name);
            f.setAccessible(true);
            if (f.getType() == String.class) f.set(null, null); else ((AtomicBoolean) f.get(null)).set(false);
        }
    }

    @Test
    public void callsAreNeutralUntilInitThenReachTheSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = app.getPackageName();
        final String[] heard = new String[1];
        BaseListener listener = new BaseListener() {
            @Override
            public void handler(String result) {
                heard[0] = result;
            }
        };
        closeGates();
        // With the gates closed: no query id, setData returns -1 and reportEvent returns null.
        assertNull(AnalyticsHelper.getQueryId(app, name, null));
        assertEquals(-1, AnalyticsHelper.setData("k1", "v1"));
        assertNull(AnalyticsHelper.reportEvent(app, "pv", "c", "id", listener));

        // init(false) opens the query id and setData, which return Main's values. The event report
        // stays null and the listener hears nothing.
        AnalyticsHelper.init(false);
        assertEquals(Main.getQueryID(app, name, null), AnalyticsHelper.getQueryId(app, name, null));
        assertEquals(0, AnalyticsHelper.setData("k1", "v1"));
        assertNull(AnalyticsHelper.reportEvent(app, "pv", "c", "id", listener));
        assertNull(heard[0]);

        // init(true) forwards reports to Main.onEvent. Its map keeps "k1" from the earlier
        // setData, takes "app_id" from the fourth argument, and the listener hears "pv".
        AnalyticsHelper.init(true);
        Map answer = AnalyticsHelper.reportEvent(app, "pv", "c", "id", listener);
        assertEquals("v1", answer.get("k1"));
        assertEquals("id", answer.get("app_id"));
        assertEquals("pv", heard[0]);
    }
}
