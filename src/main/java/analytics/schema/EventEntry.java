package analytics.schema;

/**
 * One event: string refs for id, payload, extra, version name, channel, name and type.
 */
public final class EventEntry extends i.f.c.b {
    public static int create(i.f.c.a builder, int id, int payload, long time, byte networkType, byte flag,
                             int extra, int versionCode, int versionName, int channel, int name, int type) {
        builder.L(11);
        builder.k(2, time, 0);
        builder.n(10, type, 0);
        builder.n(9, name, 0);
        builder.n(8, channel, 0);
        builder.n(7, versionName, 0);
        builder.j(6, versionCode, 0);
        builder.n(5, extra, 0);
        builder.n(1, payload, 0);
        builder.n(0, id, 0);
        builder.d(4, flag, 0);
        builder.d(3, networkType, 0);
        return builder.t();
    }
}
