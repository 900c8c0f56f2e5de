package org.c.a.a.h;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream that drops every byte; INSTANCE is the shared instance.
 */
public class NullOutputStream extends OutputStream {
    /**
     * Holds no state, so every caller can share INSTANCE.
     */
    public static final NullOutputStream INSTANCE = new NullOutputStream();

    @Deprecated
    public NullOutputStream() {}

    @Override
    public void write(int value) {}

    @Override
    public void write(byte[] bytes) throws IOException {}

    /**
     * Every argument is ignored, even a null array or a bad range, so no write ever throws.
     */
    @Override
    public void write(byte[] bytes, int offset, int length) {}
}
