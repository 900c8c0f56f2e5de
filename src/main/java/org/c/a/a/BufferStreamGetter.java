package org.c.a.a;

import java.io.IOException;

import org.c.a.a.g.IOFunction;
import org.c.a.a.h.ByteArrayOutputStream;
import org.c.a.a.h.ThresholdStream;

/**
 * As a stream getter, it gives back the same buffer on every call, so all writes collect in that
 * one buffer.
 */
public final class BufferStreamGetter implements IOFunction {
    public final ByteArrayOutputStream buffer;

    public BufferStreamGetter(ByteArrayOutputStream buffer) {
        this.buffer = buffer;
    }

    /**
     * Passes the held buffer and the given stream to ThresholdStreams.bufferOf, then returns that
     * same buffer.
     */
    @Override
    public final Object apply(Object stream) throws IOException {
        ThresholdStreams.bufferOf(buffer, (ThresholdStream) stream);
        return buffer;
    }
}
