package org.c.a.a;

import org.c.a.a.g.IOConsumer;
import org.c.a.a.h.ThresholdStream;

/**
 * As a ThresholdStream consumer, it makes the first write past the threshold fail with
 * IllegalArgumentException before that write reaches the stream.
 */
public final class ThresholdRejector implements IOConsumer {
    /**
     * Holds no state, so one shared instance serves every stream.
     */
    public static final ThresholdRejector INSTANCE = new ThresholdRejector();

    private ThresholdRejector() {}

    @Override
    public final void accept(Object stream) {
        try {
            ThresholdStreams.thresholdPassed((ThresholdStream) stream);
            // If thresholdPassed returns normally, this raises NullPointerException; either way the
            // catch rethrows unchanged, so accept never returns normally.
            throw null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Checked exceptions pass through unchanged, even though accept declares none.
        throw (T) thrown;
    }
}
