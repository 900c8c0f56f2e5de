package analytics.schema;

public final class EventBatch extends i.f.c.b {
    public static int create(i.f.c.a builder, int events) {
        builder.L(1);
        builder.n(0, events, 0);
        return builder.t();
    }

    public static int createEventsVector(i.f.c.a builder, int[] data) {
        builder.M(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.m(data[i]);
        }
        return builder.u();
    }
}
