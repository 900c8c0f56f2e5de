package analytics.schema;

public final class Header extends i.f.c.b {
    public static int create(i.f.c.a builder, int keyInfo, int segments) {
        builder.L(2);
        builder.n(1, segments, 0);
        builder.n(0, keyInfo, 0);
        return builder.t();
    }

    public static int createSegmentsVector(i.f.c.a builder, int[] data) {
        builder.M(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.m(data[i]);
        }
        return builder.u();
    }
}
