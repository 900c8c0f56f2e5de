package analytics.schema;

/**
 * The RSA-wrapped AES key (Base64), the key pack version and the AES IV (Base64).
 */
public final class KeyInfo extends i.f.c.b {
    public static int create(i.f.c.a builder, byte type, byte mode, int key, int version, int iv) {
        builder.L(5);
        builder.n(4, iv, 0);
        builder.j(3, version, 0);
        builder.n(2, key, 0);
        builder.d(1, mode, 0);
        builder.d(0, type, 0);
        return builder.t();
    }
}
