package org.c.a.a.h;

import java.io.IOException;
import java.io.OutputStream;

import org.c.a.a.g.IOConsumer;
import org.c.a.a.g.IOConsumers;
import org.c.a.a.g.IOFunction;

/**
 * Counts the bytes passed to the stream from outputStreamGetter and calls thresholdConsumer once,
 * when a write would push the count past threshold.
 */
public class ThresholdingOutputStream extends OutputStream {
    /**
     * Without a stream getter, output goes to the discarding NullOutputStream.INSTANCE.
     */
    private static final IOFunction<ThresholdingOutputStream, OutputStream> NOOP_STREAM_GETTER =
            stream -> NullOutputStream.INSTANCE;
    private long written;
    private boolean thresholdExceeded;
    private final int threshold;
    private final IOConsumer<ThresholdingOutputStream> thresholdConsumer;
    private final IOFunction<ThresholdingOutputStream, OutputStream> outputStreamGetter;

    public ThresholdingOutputStream(int threshold,
            IOConsumer<ThresholdingOutputStream> thresholdConsumer,
            IOFunction<ThresholdingOutputStream, OutputStream> streamGetter) {
        this.threshold = threshold;
        this.thresholdConsumer = thresholdConsumer == null ? IOConsumers.noop() : thresholdConsumer;
        this.outputStreamGetter = streamGetter == null ? NOOP_STREAM_GETTER : streamGetter;
    }

    // Notifies the consumer once, when the written count would pass the threshold.
    protected void checkThreshold(int count) throws IOException {
        // Checked before writing, so the consumer runs before the crossing bytes and may change
        // what getStream() returns. E.g. threshold 10, 8 written, a 3-byte write gives 11 > 10 and
        // fires; reaching exactly 10 does not.
        if (!this.thresholdExceeded && written + count > threshold) {
            this.thresholdExceeded = true;
            thresholdReached();
        }
    }

    @Override
    public void close() throws IOException {
        try {
            // A failed flush is ignored so the stream still gets closed.
            flush();
        } catch (IOException ignored) {}
        getStream().close();
    }

    protected OutputStream getStream() throws IOException {
        return outputStreamGetter.apply(this);
    }

    @Override
    public void flush() throws IOException {
        getStream().flush();
    }

    protected void thresholdReached() throws IOException {
        thresholdConsumer.accept(this);
    }

    @Override
    public void write(byte[] bytes) throws IOException {
        checkThreshold(bytes.length);
        getStream().write(bytes);
        // The count grows only after the underlying write succeeds.
        written += bytes.length;
    }

    @Override
    public void write(byte[] bytes, int offset, int length) throws IOException {
        checkThreshold(length);
        getStream().write(bytes, offset, length);
        written += length;
    }

    @Override
    public void write(int value) throws IOException {
        checkThreshold(1);
        getStream().write(value);
        written += 1L;
    }
}
