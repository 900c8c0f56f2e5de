/*
 * Tests two TLS session caches and SslCompat.install. ConscryptSessionCache and LegacySessionCache
 * share storage keyed by host and port, so data put through one is read through the other. install
 * goes from the factory's sslParameters field to its client session context and sets a
 * ConscryptSessionCache there only when setPersistentCache takes the SSLClientSessionCache type.
 */
package org;

import static org.junit.Assert.*;

import com.android.org.conscrypt.SSLClientSessionCache;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import netext.connect.SslCompat;

import org.junit.Test;

public class SessionCacheTest {

    /**
     * Session context whose setPersistentCache takes SSLClientSessionCache, the form install
     * accepts.
     */
    public static class Known {
        public Object cache;
        public void setPersistentCache(SSLClientSessionCache c) { cache = c; }
    }

    /**
     * Same method with an Object parameter, which install must leave alone.
     */
    public static class Unknown {
        public Object cache;
        public void setPersistentCache(Object c) { cache = c; }
    }

    static class Params {
        final Object context;
        Params(Object context) { this.context = context; }
        Object getClientSessionContext() { return context; }
    }

    /**
     * Socket factory whose sslParameters field leads to the given context; none of its socket
     * methods are called here.
     */
    static class Factory extends SSLSocketFactory {
        final Params sslParameters;
        Factory(Object context) { sslParameters = new Params(context); }
        public String[] getDefaultCipherSuites() { return null; }
        public String[] getSupportedCipherSuites() { return null; }
        public Socket createSocket(Socket s, String h, int p, boolean a) { return null; }
        public Socket createSocket(String h, int p) { return null; }
        public Socket createSocket(String h, int p, InetAddress a, int lp) { return null; }
        public Socket createSocket(InetAddress h, int p) { return null; }
        public Socket createSocket(InetAddress h, int p, InetAddress a, int lp) { return null; }
    }

    @Test
    public void sessionsStoredByHostAndPort() {
        // The proxy answers getPeerHost with h.test and every other method, including getPeerPort,
        // with 8443.
        SSLSession session = (SSLSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SSLSession.class}, (p, m, a) -> m.getName().equals("getPeerHost") ? "h.test" : 8443);
        byte[] der = {1, 2, 3};
        new ConscryptSessionCache().putSessionData(session, der);
        assertArrayEquals(der, new LegacySessionCache().getSessionData("h.test", 8443));
        // The same host on another port is a different key.
        assertNull(new ConscryptSessionCache().getSessionData("h.test", 443));
        new LegacySessionCache().putSessionData(session, new byte[] {4});
        assertArrayEquals(new byte[] {4}, new ConscryptSessionCache().getSessionData("h.test", 8443));
    }

    @Test
    public void installSetsCacheOnlyOnKnownFactory() {
        Known known = new Known();
        SslCompat.install(new Factory(known));
        assertTrue(known.cache instanceof ConscryptSessionCache);
        Unknown unknown = new Unknown();
        SslCompat.install(new Factory(unknown));
        assertNull(unknown.cache);
    }
}
