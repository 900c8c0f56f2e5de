/*
 * Byte sink that leaves buffer allocation, growth and copying to AbstractByteArrayOutputStream,
 * with a 1024-byte first buffer by default.
 */
package org.c.a.a.h;

public final class ByteArrayOutputStream extends AbstractByteArrayOutputStream {
    public ByteArrayOutputStream() {
        this(1024);
    }

    @Override
    public byte[] toByteArray() {
        return toByteArrayImpl();
    }

    @Override
    public void write(byte[] bytes, int offset, int length) {
        if (offset >= 0 && offset <= bytes.length && length >= 0) {
            int end = offset + length;
            // The end >= 0 check catches int overflow. For example, offset 10 with length
            // Integer.MAX_VALUE wraps negative and throws.
            if (end <= bytes.length && end >= 0) {
                // A zero-length write returns only after the bounds checks, so a bad offset still
                // throws.
                if (length == 0) {
                    return;
                }
                writeImpl(bytes, offset, length);
                return;
            }
        }
        throw new IndexOutOfBoundsException(String.format("offset=%,d, length=%,d", offset, length));
    }

    public ByteArrayOutputStream(int size) {
        if (size < 0) {
            throw new IllegalArgumentException("Negative initial size: " + size);
        }
        // A size of 0 is accepted.
        needNewBuffer(size);
    }

    @Override
    public void write(int value) {
        writeImpl(value);
    }
}
