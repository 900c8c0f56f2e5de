/*
 * Two close helpers, where closeInput only narrows closeQuietly to input streams.
 */
package org.common.io.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Closes streams without throwing; null is ignored.
 */
public final class StreamUtils {
    private StreamUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Only IOException is swallowed; a runtime exception from close still propagates.
            closeable.close();
        } catch (IOException e) {
            // ignored
        }
    }

    public static void closeInput(InputStream in) {
        closeQuietly(in);
    }
}
