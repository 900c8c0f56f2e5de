/*
 * Collects written bytes in a growing list of byte arrays instead of one resized array, and joins
 * them on demand. writeImpl fills the current array and calls needNewBuffer when it is full, which
 * either moves to an array already in the list or appends a new one. toByteArrayImpl copies the
 * first count bytes back out. count, the current index and the start offset of the current array
 * are shared by all three methods and must stay in step.
 */
package org.c.a.a.h;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractByteArrayOutputStream extends OutputStream {
    /**
     * Index in e of the current buffer.
     */
    private int f;
    /**
     * Total length of the buffers before the current one, so count - g is the write position
     * inside h.
     */
    private int g;
    private byte[] h;
    protected int count;
    private final List<byte[]> e = new ArrayList<>();

    // Moves to the next buffer, allocating a new one when none is left.
    protected void needNewBuffer(int newCount) {
        if (f < e.size() - 1) {
            g += this.h.length;
            int index = ++f;
            this.h = e.get(index);
        } else {
            byte[] current = this.h;
            if (current == null) {
                g = 0;
            } else {
                // Example: a full 32-byte buffer at g 0 with newCount 33 gives max(64, 33) = 64
                // bytes, and g becomes 32.
                newCount = Math.max(current.length << 1, newCount - g);
                g += this.h.length;
            }
            f++;
            byte[] buffer = this.h = org.c.a.a.ThresholdStreams.byteArray(newCount);
            e.add(buffer);
        }
    }

    /**
     * Joins the first count bytes of all buffers into one array; returns the shared empty one when
     * nothing was written.
     */
    protected byte[] toByteArrayImpl() {
        int remaining = this.count;
        if (remaining == 0) {
            return org.c.a.a.ThresholdStreams.EMPTY_BYTE_ARRAY;
        }
        byte[] result = org.c.a.a.ThresholdStreams.byteArray(remaining);
        int position = 0;
        for (byte[] buffer : e) {
            // Buffers beyond count may be only partly filled, so each copy is capped by what
            // remains.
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

    /**
     * Needs a current buffer, because h is read without a null check, so needNewBuffer must have
     * run before the first write.
     */
    protected void writeImpl(int value) {
        int newCount = this.count;
        int inBufferPos = newCount - g;
        if (inBufferPos == h.length) {
            newCount++;
            needNewBuffer(newCount);
            inBufferPos = 0;
        }
        h[inBufferPos] = (byte) value;
        this.count++;
    }

    protected void writeImpl(byte[] bytes, int offset, int length) {
        int oldCount = this.count;
        int newCount = oldCount + length;
        int inBufferPos = oldCount - g;
        int remaining = length;
        while (remaining > 0) {
            int part = Math.min(remaining, h.length - inBufferPos);
            // offset + length - remaining skips the bytes already copied in earlier rounds.
            System.arraycopy(bytes, offset + length - remaining, h, inBufferPos, part);
            remaining -= part;
            if (remaining > 0) {
                needNewBuffer(newCount);
                inBufferPos = 0;
            }
        }
        this.count = newCount;
    }

    @Override
    @Deprecated
    public String toString() {
        // Decodes with the platform default charset, so the text can differ between devices.
        return new String(toByteArray(), Charset.defaultCharset());
    }

    @Override
    public void close() throws IOException {}

    public abstract byte[] toByteArray();
}
