package org.c.a.a.g;

import java.io.IOException;

/**
 * A function whose call may throw IOException.
 */
@FunctionalInterface
public interface d_2<T, R> {
    R a(T value) throws IOException;
}
