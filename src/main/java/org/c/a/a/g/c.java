package org.c.a.a.g;

import java.io.IOException;

@FunctionalInterface
public interface c<T> {
    /**
     * Shared no-op instance; g.b.b() hands it out with an unchecked cast.
     */
    c<?> a = b::a;

    void accept(T value) throws IOException;
}
