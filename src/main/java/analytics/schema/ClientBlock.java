package analytics.schema;

/**
 * Device, app and extra tables plus the AES-encrypted entity (Base64).
 */
public final class ClientBlock extends i.f.c.b {
    public static int create(i.f.c.a builder, int device, int app, int extra, int entity) {
        builder.L(4);
        builder.n(3, entity, 0);
        builder.n(2, extra, 0);
        builder.n(1, app, 0);
        builder.n(0, device, 0);
        return builder.t();
    }
}
