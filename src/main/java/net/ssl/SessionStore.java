package net.ssl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLSession;

/**
 * TLS session bytes kept in memory by "host:port", so a later handshake can resume.
 */
public class SessionStore {

    /**
     * Handshakes on several threads read and write this map. Entries last as long as the process,
     * and this class never removes one.
     */
    private static final Map<String, byte[]> sessions = new ConcurrentHashMap<>();

    public static byte[] getSessionData(String host, int port) {
        return sessions.get(host + ":" + port);
    }

    public static void putSessionData(SSLSession session, byte[] data) {
        sessions.put(session.getPeerHost() + ":" + session.getPeerPort(), data);
    }
}
