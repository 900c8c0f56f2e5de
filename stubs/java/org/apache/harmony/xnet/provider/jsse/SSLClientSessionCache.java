package org.apache.harmony.xnet.provider.jsse;

import javax.net.ssl.SSLSession;

/**
 * Stand-in for the old Android platform's persistent TLS client session cache interface.
 */
public interface SSLClientSessionCache {

    byte[] getSessionData(String host, int port);

    void putSessionData(SSLSession session, byte[] sessionData);
}
