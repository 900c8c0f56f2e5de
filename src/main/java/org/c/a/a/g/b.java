package org.c.a.a.g;

import java.io.IOException;

public final class b {
    /**
     * Returns the shared no-op consumer, cast unchecked to the caller's type.
     */
    public static <T> c<T> b() {
        return (c<T>) c.a;
    }

    /**
     * Does nothing; backs the no-op consumer c.a.
     */
    public static void a(Object value) throws IOException {}
}
