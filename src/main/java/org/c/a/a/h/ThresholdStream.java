package org.c.a.a.h;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Counts the bytes passed to the stream from g and calls f once, when a write would push the count
 * past threshold e.
 */
public class ThresholdStream extends OutputStream {
    /**
     * Without a stream getter, output goes to the discarding NullOutputStream.INSTANCE.
     */
    private static final org.c.a.a.g.IOFunction<ThresholdStream, OutputStream> j =
            stream -> NullOutputStream.INSTANCE;
    /**
     * h counts the bytes passed on so far. It is a long, so it does not overflow where an int
     * count would.
     */
    private long h;
    /**
     * i is set when the consumer fires, so the consumer runs at most once per stream.
     */
    private boolean i;
    private final int e;
    private final org.c.a.a.g.IOConsumer<ThresholdStream> f;
    private final org.c.a.a.g.IOFunction<ThresholdStream, OutputStream> g;

    public ThresholdStream(int threshold, org.c.a.a.g.IOConsumer<ThresholdStream> thresholdConsumer,
            org.c.a.a.g.IOFunction<ThresholdStream, OutputStream> streamGetter) {
        this.e = threshold;
        // A null consumer becomes the shared no-op, so thresholdReached needs no null check.
        f = thresholdConsumer == null ? org.c.a.a.g.IOConsumers.noop() : thresholdConsumer;
        // A null getter falls back to j, so writes are dropped rather than failing.
        g = streamGetter == null ? j : streamGetter;
    }

    // Notifies the consumer once, when the written count would pass the threshold.
    protected void checkThreshold(int count) throws IOException {
        // Checked before writing, so the consumer runs before the crossing bytes and may change
        // the stream. E.g. threshold 10, 8 written, a 3-byte write gives 11 > 10 and fires;
        // reaching exactly 10 does not.
        if (!this.i && h + count > e) {
            this.i = true;
            thresholdReached();
        }
    }

    @Override
    public void close() throws IOException {
        try {
            // A failed flush is ignored so the stream still gets closed.
            flush();
        } catch (IOException ignored) {}
        // This asks the getter again; with the default getter, the shared NullOutputStream gets
        // closed.
        getStream().close();
    }

    protected OutputStream getStream() throws IOException {
        // The getter is called on every write, flush and close; its result is not cached.
        return g.apply(this);
    }

    @Override
    public void flush() throws IOException {
        getStream().flush();
    }

    protected void thresholdReached() throws IOException {
        f.accept(this);
    }

    @Override
    public void write(byte[] bytes) throws IOException {
        // A null array throws here, before the consumer or the stream is touched.
        checkThreshold(bytes.length);
        getStream().write(bytes);
        // The count grows only after the underlying write succeeds.
        h += (long) bytes.length;
    }

    @Override
    public void write(byte[] bytes, int offset, int length) throws IOException {
        checkThreshold(length);
        getStream().write(bytes, offset, length);
        // A failing write leaves h unchanged, and a consumer that has already fired is not called
        // again.
        h += (long) length;
    }

    @Override
    public void write(int value) throws IOException {
        checkThreshold(1);
        getStream().write(value);
        h += 1L;
    }
}
