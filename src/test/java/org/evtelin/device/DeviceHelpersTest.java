/*
 * Checks how DeviceIdHelper chooses an id and how DeviceListHelper reads saved ids, in a
 * Robolectric application that setUp registers with AppContext. The id test depends on order:
 * AnalyticsHelper's static gates are closed first, init is called next, and the stored id is
 * written last.
 */
package org.evtelin.device;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;

import cn.shuzilm.core.Main;

import java.util.Arrays;

import org.base.app.AppContext;
import org.base.app.util.AdKeys;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velraria.AnalyticsHelper;
import org.velraria.AnalyticsHelperTest;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "appId", "channel");
    }

    @Test
    public void deviceIdIsStoredIdElseQueryIdAfterInitElseNull() throws Exception {
        // Another test may already have run AnalyticsHelper.init, and its static flags would
        // otherwise carry over into this one.
        AnalyticsHelperTest.closeGates();
        // With the gates closed and no stored id, no id is available.
        assertNull(DeviceIdHelper.getDeviceId(app));
        AnalyticsHelper.init(false);
        // After init, the answer equals Main.getQueryID, a UUID built from ANDROID_ID and the
        // package name.
        assertEquals(Main.getQueryID(app, app.getPackageName(), null), DeviceIdHelper.getDeviceId(app));
        // A "device_id" stored in the package-named preferences then takes precedence over the
        // query id.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("device_id", "dev-1").commit();
        assertEquals("dev-1", DeviceIdHelper.getDeviceId(app));
    }

    @Test
    public void deviceListHoldsTheSavedIds() {
        assertTrue(DeviceListHelper.getDeviceList().isEmpty());
        // The comma-separated value "a1,b2" comes back split into ids, in their stored order.
        app.getSharedPreferences(AdKeys.getPrefsName(app), Context.MODE_PRIVATE).edit().putString(AdKeys.DEVICE_KEY, "a1,b2").commit();
        assertEquals(Arrays.asList("a1", "b2"), DeviceListHelper.getDeviceList());
    }
}
