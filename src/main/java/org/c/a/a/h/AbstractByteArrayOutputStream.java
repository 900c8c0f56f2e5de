package org.c.a.a.h;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.c.a.a.ThresholdStreams;

/**
 * Invariant: currentBuffer is buffers.get(currentBufferIndex), and filledBufferSum counts the bytes
 * in the buffers before it, so written byte n sits at currentBuffer[n - filledBufferSum].
 */
public abstract class AbstractByteArrayOutputStream extends OutputStream {
    private int currentBufferIndex;
    private int filledBufferSum;
    private byte[] currentBuffer;
    protected int count;
    private final List<byte[]> buffers = new ArrayList<>();

    // Moves to the next buffer, allocating a new one when none is left.
    protected void needNewBuffer(int newCount) {
        // Reuses an already allocated next buffer before allocating a new one.
        if (currentBufferIndex < buffers.size() - 1) {
            filledBufferSum += this.currentBuffer.length;
            this.currentBuffer = buffers.get(++currentBufferIndex);
        } else {
            byte[] current = this.currentBuffer;
            // First call, from the constructor: the requested size is used as is and offsets start
            // at 0.
            if (current == null) {
                filledBufferSum = 0;
            } else {
                // The new buffer at least doubles the last one. E.g. 1024-byte buffer,
                // filledBufferSum 0, newCount 3000 gives max(2048, 3000) = 3000.
                newCount = Math.max(current.length << 1, newCount - filledBufferSum);
                filledBufferSum += this.currentBuffer.length;
            }
            currentBufferIndex++;
            this.currentBuffer = ThresholdStreams.byteArray(newCount);
            buffers.add(this.currentBuffer);
        }
    }

    /**
     * Joins the first count bytes of all buffers into one array; returns
     * ThresholdStreams.EMPTY_BYTE_ARRAY without allocating when nothing was written.
     */
    protected byte[] toByteArrayImpl() {
        int remaining = this.count;
        if (remaining == 0) {
            return ThresholdStreams.EMPTY_BYTE_ARRAY;
        }
        byte[] result = ThresholdStreams.byteArray(remaining);
        int position = 0;
        for (byte[] buffer : buffers) {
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

    protected void writeImpl(int value) {
        int newCount = this.count;
        int inBufferPos = newCount - filledBufferSum;
        // Current buffer is full, so move on before storing the byte.
        if (inBufferPos == currentBuffer.length) {
            newCount++;
            needNewBuffer(newCount);
            inBufferPos = 0;
        }
        currentBuffer[inBufferPos] = (byte) value;
        this.count++;
    }

    protected void writeImpl(byte[] bytes, int offset, int length) {
        int oldCount = this.count;
        int newCount = oldCount + length;
        int inBufferPos = oldCount - filledBufferSum;
        int remaining = length;
        while (remaining > 0) {
            int part = Math.min(remaining, currentBuffer.length - inBufferPos);
            // The source position advances by the bytes already copied: offset + (length -
            // remaining).
            System.arraycopy(bytes, offset + length - remaining, currentBuffer, inBufferPos, part);
            remaining -= part;
            if (remaining > 0) {
                // Passes the final count so one new buffer can take the whole rest.
                needNewBuffer(newCount);
                inBufferPos = 0;
            }
        }
        // The count is raised only after every byte is copied.
        this.count = newCount;
    }

    @Override
    @Deprecated
    public String toString() {
        // Decodes with the platform default charset.
        return new String(toByteArray(), Charset.defaultCharset());
    }

    @Override
    public void close() throws IOException {}

    public abstract byte[] toByteArray();
}
