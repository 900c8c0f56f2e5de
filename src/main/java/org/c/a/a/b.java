package org.c.a.a;

import java.io.IOException;

import org.c.a.a.g.d_2;

public final class b implements d_2 {
    public final org.c.a.a.h.e_2 a;

    public b(org.c.a.a.h.e_2 buffer) {
        this.a = buffer;
    }

    /**
     * Passes the held buffer and the given stream to e_2.access$900, then returns that same
     * buffer.
     */
    @Override
    public final Object a(Object stream) throws IOException {
        org.c.a.a.h.e_2 buffer = this.a;
        e_2.access$900(buffer, (org.c.a.a.h.d_2) stream);
        return buffer;
    }
}
