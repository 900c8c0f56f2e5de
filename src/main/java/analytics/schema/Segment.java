package analytics.schema;

/**
 * Where one named segment lies in the segment area that follows the packet blocks.
 */
public final class Segment extends i.f.c.b {
    public static int create(i.f.c.a builder, int name, int offset, int length, boolean encrypted) {
        builder.L(4);
        builder.j(2, length, 0);
        builder.j(1, offset, 0);
        builder.n(0, name, 0);
        builder.d(3, (byte) (encrypted ? 1 : 0), 0);
        return builder.t();
    }
}
