package analytics.schema;

public final class ExtraEntry extends i.f.c.b {
    public static int create(i.f.c.a builder, int reserved1, int launchCount, int sessionCount, int reserved2,
                             long duration) {
        builder.L(5);
        builder.k(4, duration, 0);
        builder.j(3, reserved2, 0);
        builder.j(2, sessionCount, 0);
        builder.j(1, launchCount, 0);
        builder.j(0, reserved1, 0);
        return builder.t();
    }
}
