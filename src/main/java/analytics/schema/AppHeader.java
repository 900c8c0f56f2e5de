package analytics.schema;

public final class AppHeader extends i.f.c.b {
    public static int create(i.f.c.a builder, int os, int packageName, int sdkVersion, int versionCode,
                             int versionName, int channel, int clientId, int gameId) {
        builder.L(8);
        builder.n(7, gameId, 0);
        builder.n(6, clientId, 0);
        builder.n(5, channel, 0);
        builder.n(4, versionName, 0);
        builder.j(3, versionCode, 0);
        builder.n(2, sdkVersion, 0);
        builder.n(1, packageName, 0);
        builder.j(0, os, 0);
        return builder.t();
    }
}
