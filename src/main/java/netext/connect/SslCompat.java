package netext.connect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.net.ssl.SSLSocketFactory;

import org.ConscryptSessionCache;
import org.LegacySessionCache;

/**
 * Gives a platform socket factory a persistent client session cache backed by SessionStore.
 */
public class SslCompat {

    /**
     * Follows the platform layout, sslParameters.getClientSessionContext().setPersistentCache(..),
     * and sets the cache only when the setter takes the Conscrypt or the old Harmony cache type;
     * any other factory is left alone.
     */
    public static void install(SSLSocketFactory factory) {
        // A missing field or method, or a failed invoke, throws and is swallowed below, so a
        // factory with another layout stays unchanged.
        try {
            Field field = factory.getClass().getDeclaredField("sslParameters");
            field.setAccessible(true);
            Object params = field.get(factory);
            Method getContext = params.getClass().getDeclaredMethod("getClientSessionContext");
            getContext.setAccessible(true);
            Object context = getContext.invoke(params);
            // getMethods lists public methods only, inherited ones included. Every one-argument
            // setPersistentCache is tried, and its parameter type picks which cache is built.
            for (Method m : context.getClass().getMethods()) {
                if (!m.getName().equals("setPersistentCache") || m.getParameterCount() != 1) {
                    continue;
                }
                Class<?> type = m.getParameterTypes()[0];
                if (type == com.android.org.conscrypt.SSLClientSessionCache.class) {
                    m.invoke(context, new ConscryptSessionCache());
                } else if (type == org.apache.harmony.xnet.provider.jsse.SSLClientSessionCache.class) {
                    m.invoke(context, new LegacySessionCache());
                }
            }
        } catch (Exception e) {
            // not a platform factory
        }
    }
}
