package analytics.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * The RSA-wrapped AES key (Base64), the key pack version and the AES IV (Base64).
 */
public final class KeyInfo extends Table {
    /**
     * key and iv are Base64 string offsets built earlier; type and mode are single bytes added
     * last.
     */
    public static int create(FlatBufferBuilder builder, byte type, byte mode, int key, int version, int iv) {
        builder.startTable(5);
        builder.addOffset(4, iv, 0);
        builder.addInt(3, version, 0);
        builder.addOffset(2, key, 0);
        builder.addByte(1, mode, 0);
        builder.addByte(0, type, 0);
        return builder.endTable();
    }
}
