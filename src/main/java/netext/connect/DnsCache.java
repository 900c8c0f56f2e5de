package netext.connect;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Last successful lookup per key, used when the system resolver fails.
 */
public class DnsCache {

    private static final Map<String, List<InetAddress>> cache = new ConcurrentHashMap<>();

    /** Stores the addresses under key and returns them unchanged. */
    public static List<InetAddress> record(String host, String key, List<InetAddress> addresses) {
        cache.put(key, addresses);
        return addresses;
    }

    public static List<InetAddress> getCached(String key) {
        return cache.get(key);
    }
}
