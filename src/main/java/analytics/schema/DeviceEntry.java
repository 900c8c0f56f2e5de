package analytics.schema;

public final class DeviceEntry extends i.f.c.b {
    public static int create(i.f.c.a builder, int company, int screenWidth, int screenHeight, int screenDensity,
                             int model, int brand, int imei, long time, int timeZone, byte networkType,
                             boolean rooted, int os, byte osType, int sdkInt, long reserved1, long reserved2,
                             int reserved3) {
        builder.L(17);
        builder.k(15, reserved2, 0);
        builder.k(14, reserved1, 0);
        builder.k(7, time, 0);
        builder.j(16, reserved3, 0);
        builder.j(13, sdkInt, 0);
        builder.n(11, os, 0);
        builder.j(8, timeZone, 0);
        builder.n(6, imei, 0);
        builder.n(5, brand, 0);
        builder.n(4, model, 0);
        builder.j(3, screenDensity, 0);
        builder.j(2, screenHeight, 0);
        builder.j(1, screenWidth, 0);
        builder.n(0, company, 0);
        builder.d(12, osType, 0);
        builder.d(10, (byte) (rooted ? 1 : 0), 0);
        builder.d(9, networkType, 0);
        return builder.t();
    }
}
