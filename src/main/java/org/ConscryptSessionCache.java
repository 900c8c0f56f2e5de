/*
 * Adapts the platform client session cache interface to SessionStore, so cached TLS session bytes
 * are read by host and port and written through one shared static store.
 */
package org;

import com.android.org.conscrypt.SSLClientSessionCache;

import javax.net.ssl.SSLSession;

import net.ssl.SessionStore;

public class ConscryptSessionCache implements SSLClientSessionCache {

    @Override
    public byte[] getSessionData(String host, int port) {
        return SessionStore.getSessionData(host, port);
    }

    @Override
    public void putSessionData(SSLSession session, byte[] der) {
        SessionStore.putSessionData(session, der);
    }
}
