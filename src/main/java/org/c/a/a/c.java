package org.c.a.a;

import org.c.a.a.h.d_2;

public final class c implements org.c.a.a.g.c {
    public static final c b = new c();

    private c() {}

    @Override
    public final void accept(Object stream) {
        try {
            e_2.access$800((d_2) stream);
            // If access$800 returns normally, this raises NullPointerException; either way the
            // catch rethrows unchanged, so accept never returns normally.
            throw null;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
