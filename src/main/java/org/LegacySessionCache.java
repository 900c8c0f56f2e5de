/*
 * Does the same delegation to SessionStore as ConscryptSessionCache, but for the older provider's
 * cache interface, which has the same two methods.
 */
package org;

import javax.net.ssl.SSLSession;

import org.apache.harmony.xnet.provider.jsse.SSLClientSessionCache;

import net.ssl.SessionStore;

public class LegacySessionCache implements SSLClientSessionCache {
    public byte[] getSessionData(String host, int port) {
        return SessionStore.getSessionData(host, port);
    }

    public void putSessionData(SSLSession session, byte[] der) {
        SessionStore.putSessionData(session, der);
    }
}
