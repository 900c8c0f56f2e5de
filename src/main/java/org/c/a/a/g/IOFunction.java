/*
 * A one-argument function that may throw IOException, usable as a lambda target.
 */
package org.c.a.a.g;

import java.io.IOException;

@FunctionalInterface
public interface IOFunction<T, R> {
    R apply(T value) throws IOException;
}
