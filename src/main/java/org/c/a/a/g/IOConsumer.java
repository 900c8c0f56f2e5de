package org.c.a.a.g;

import java.io.IOException;

@FunctionalInterface
public interface IOConsumer<T> {
    /**
     * Shared no-op instance; IOConsumers.noop() hands it out with an unchecked cast.
     */
    IOConsumer<?> NOOP = IOConsumers::ignore;

    /**
     * Unlike java.util.function.Consumer, accept may throw IOException.
     */
    void accept(T value) throws IOException;
}
