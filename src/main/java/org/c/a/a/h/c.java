package org.c.a.a.h;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream that drops every byte; e is the shared instance.
 */
public class c extends OutputStream {
    public static final c e = new c();

    @Deprecated
    public c() {}

    @Override
    public void write(int value) {}

    @Override
    public void write(byte[] bytes) throws IOException {}

    @Override
    public void write(byte[] bytes, int offset, int length) {}
}
