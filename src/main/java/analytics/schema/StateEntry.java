package analytics.schema;

public final class StateEntry extends i.f.c.b {
    public static int create(i.f.c.a builder, int key, int value) {
        builder.L(2);
        builder.n(1, value, 0);
        builder.n(0, key, 0);
        return builder.t();
    }
}
