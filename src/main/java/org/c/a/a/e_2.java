package org.c.a.a;

/**
 * Shared helpers of the org.c.a.a streams.
 */
public final class e_2 {
    public static final byte[] a = new byte[0];

    private e_2() {}

    public static byte[] b(int size) {
        return new byte[size];
    }

    /**
     * Called when a threshold stream passes its limit.
     */
    public static void access$800(org.c.a.a.h.d_2 stream) {
        throw new IllegalArgumentException("Threshold passed");
    }

    /**
     * Gives the buffer that the threshold stream writes into.
     */
    public static org.c.a.a.h.e_2 access$900(org.c.a.a.h.e_2 buffer, org.c.a.a.h.d_2 stream) {
        return buffer;
    }
}
