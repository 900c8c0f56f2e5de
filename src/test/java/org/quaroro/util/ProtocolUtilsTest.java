/*
 * Checks ProtocolUtils.buildUrl's scheme handling and loadKeyPack's reading of a "key" and
 * "version" pair from a named SharedPreferences file.
 */
package org.quaroro.util;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.quaroro.request.KeyPack;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProtocolUtilsTest {

    @Test
    public void urlSchemeAndStoredKeyPack() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals("https://h.test/log/x", ProtocolUtils.buildUrl(ctx, "h.test/log/x"));
        assertEquals("http://h.test/x", ProtocolUtils.buildUrl(ctx, "http://h.test/x"));
        assertNull(ProtocolUtils.loadKeyPack(ctx, "kp", 1));
        SharedPreferences prefs = ctx.getSharedPreferences("kp", Context.MODE_PRIVATE);
        prefs.edit().putString("key", "K").putInt("version", 1).commit();
        // With a missing file, and again with a stored version equal to the passed 1, null is
        // returned. Version 2 yields the pack.
        assertNull(ProtocolUtils.loadKeyPack(ctx, "kp", 1));
        prefs.edit().putInt("version", 2).commit();
        KeyPack pack = ProtocolUtils.loadKeyPack(ctx, "kp", 1);
        assertEquals("K", pack.key);
        assertEquals(2, pack.version);
    }
}
