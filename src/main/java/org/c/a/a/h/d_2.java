package org.c.a.a.h;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Counts the bytes passed to the stream from g and calls f once, when a write would push the count
 * past threshold e.
 */
public class d_2 extends OutputStream {
    /**
     * Without a stream getter, output goes to the discarding c.e.
     */
    private static final org.c.a.a.g.d_2<d_2, OutputStream> j = stream -> c.e;
    private long h;
    private boolean i;
    private final int e;
    private final org.c.a.a.g.c<d_2> f;
    private final org.c.a.a.g.d_2<d_2, OutputStream> g;

    public d_2(int threshold, org.c.a.a.g.c<d_2> thresholdConsumer,
            org.c.a.a.g.d_2<d_2, OutputStream> streamGetter) {
        this.e = threshold;
        f = thresholdConsumer == null ? org.c.a.a.g.b.b() : thresholdConsumer;
        g = streamGetter == null ? j : streamGetter;
    }

    // Notifies the consumer once, when the written count would pass the threshold.
    protected void b(int count) throws IOException {
        // Checked before writing, so the consumer runs before the crossing bytes and may change
        // what d() returns. E.g. threshold 10, 8 written, a 3-byte write gives 11 > 10 and fires;
        // reaching exactly 10 does not.
        if (!this.i && h + count > e) {
            this.i = true;
            o();
        }
    }

    @Override
    public void close() throws IOException {
        try {
            // A failed flush is ignored so the stream still gets closed.
            flush();
        } catch (IOException ignored) {}
        d().close();
    }

    protected OutputStream d() throws IOException {
        return g.a(this);
    }

    @Override
    public void flush() throws IOException {
        d().flush();
    }

    protected void o() throws IOException {
        f.accept(this);
    }

    @Override
    public void write(byte[] bytes) throws IOException {
        b(bytes.length);
        d().write(bytes);
        // The count grows only after the underlying write succeeds.
        h += (long) bytes.length;
    }

    @Override
    public void write(byte[] bytes, int offset, int length) throws IOException {
        b(length);
        d().write(bytes, offset, length);
        h += (long) length;
    }

    @Override
    public void write(int value) throws IOException {
        b(1);
        d().write(value);
        h += 1L;
    }
}
