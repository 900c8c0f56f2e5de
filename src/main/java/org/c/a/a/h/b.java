package org.c.a.a.h;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Invariant: h is e.get(f), and g counts the bytes in the buffers before it, so written byte n
 * sits at h[n - g].
 */
public abstract class b extends OutputStream {
    private int f;
    private int g;
    private byte[] h;
    protected int i;
    private final List<byte[]> e = new ArrayList<>();

    // Moves to the next buffer, allocating a new one when none is left.
    protected void b(int newCount) {
        // Reuses an already allocated next buffer before allocating a new one.
        if (f < e.size() - 1) {
            g += this.h.length;
            int index = ++f;
            this.h = e.get(index);
        } else {
            byte[] current = this.h;
            // First call, from the constructor: the requested size is used as is and offsets start
            // at 0.
            if (current == null) {
                g = 0;
            } else {
                // The new buffer at least doubles the last one. E.g. 1024-byte buffer, g 0,
                // newCount 3000 gives max(2048, 3000) = 3000.
                newCount = Math.max(current.length << 1, newCount - g);
                g += this.h.length;
            }
            f++;
            byte[] buffer = this.h = org.c.a.a.e_2.b(newCount);
            e.add(buffer);
        }
    }

    /**
     * Joins the first i bytes of all buffers into one array; returns e_2.a without allocating when
     * nothing was written.
     */
    protected byte[] j() {
        int remaining = this.i;
        if (remaining == 0) {
            return org.c.a.a.e_2.a;
        }
        byte[] result = org.c.a.a.e_2.b(remaining);
        int position = 0;
        for (byte[] buffer : e) {
            int length = Math.min(buffer.length, remaining);
            System.arraycopy(buffer, 0, result, position, length);
            position += length;
            remaining -= length;
            if (remaining == 0) {
                break;
            }
        }
        return result;
    }

    protected void o(int value) {
        int newCount = this.i;
        int inBufferPos = newCount - g;
        // Current buffer is full, so move on before storing the byte.
        if (inBufferPos == h.length) {
            newCount++;
            b(newCount);
            inBufferPos = 0;
        }
        h[inBufferPos] = (byte) value;
        this.i++;
    }

    protected void r(byte[] bytes, int offset, int length) {
        int oldCount = this.i;
        int newCount = oldCount + length;
        int inBufferPos = oldCount - g;
        int remaining = length;
        while (remaining > 0) {
            int part = Math.min(remaining, h.length - inBufferPos);
            // The source position advances by the bytes already copied: offset + (length -
            // remaining).
            System.arraycopy(bytes, offset + length - remaining, h, inBufferPos, part);
            remaining -= part;
            if (remaining > 0) {
                // Passes the final count so one new buffer can take the whole rest.
                b(newCount);
                inBufferPos = 0;
            }
        }
        // The count is raised only after every byte is copied.
        this.i = newCount;
    }

    @Override
    @Deprecated
    public String toString() {
        // Decodes with the platform default charset.
        return new String(d(), Charset.defaultCharset());
    }

    @Override
    public void close() throws IOException {}

    public abstract byte[] d();
}
