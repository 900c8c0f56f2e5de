package analytics.schema;

public final class AppEntry extends i.f.c.b {
    public static int create(i.f.c.a builder, int sdkName, int appName, int installer, long installTime,
                             long updateTime, int targetSdk, int tags, int userId, int sessionId) {
        builder.L(9);
        builder.k(4, updateTime, 0);
        builder.k(3, installTime, 0);
        builder.n(8, sessionId, 0);
        builder.n(7, userId, 0);
        builder.n(6, tags, 0);
        builder.j(5, targetSdk, 0);
        builder.n(2, installer, 0);
        builder.n(1, appName, 0);
        builder.n(0, sdkName, 0);
        return builder.t();
    }

    public static int createTagsVector(i.f.c.a builder, int[] data) {
        builder.M(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.m(data[i]);
        }
        return builder.u();
    }
}
