package org.c.a.a;

import org.c.a.a.h.ByteArrayOutputStream;
import org.c.a.a.h.ThresholdStream;

/**
 * Shared helpers of the org.c.a.a streams.
 */
public final class ThresholdStreams {
    /**
     * Shared by every caller; being zero-length, it cannot be changed.
     */
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    private ThresholdStreams() {}

    public static byte[] byteArray(int size) {
        return new byte[size];
    }

    /**
     * Called when a threshold stream passes its limit.
     */
    public static void thresholdPassed(ThresholdStream stream) {
        // Always throws, so it never returns normally; ThresholdRejector relies on this.
        throw new IllegalArgumentException("Threshold passed");
    }

    /**
     * Gives the buffer that the threshold stream writes into.
     */
    public static ByteArrayOutputStream bufferOf(ByteArrayOutputStream buffer,
            ThresholdStream stream) {
        // The stream is not used; the given buffer comes back as is.
        return buffer;
    }
}
