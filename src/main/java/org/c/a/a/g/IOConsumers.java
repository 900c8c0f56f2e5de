package org.c.a.a.g;

import java.io.IOException;

public final class IOConsumers {
    /**
     * Returns the shared no-op consumer, cast unchecked to the caller's type.
     */
    public static <T> IOConsumer<T> noop() {
        // One instance serves every type, because NOOP never looks at its argument.
        return (IOConsumer<T>) IOConsumer.NOOP;
    }

    /**
     * Does nothing; backs the no-op consumer IOConsumer.NOOP.
     */
    public static void ignore(Object value) throws IOException {}
}
