/*
 * Joins four finished children into one FlatBuffers table, so all four offsets must exist before
 * create is called.
 */
package analytics.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Device, app and extra tables plus the AES-encrypted entity (Base64).
 */
public final class ClientBlock extends Table {
    public static int create(FlatBufferBuilder builder, int device, int app, int extra, int entity) {
        builder.startTable(4);
        builder.addOffset(3, entity, 0);
        builder.addOffset(2, extra, 0);
        builder.addOffset(1, app, 0);
        builder.addOffset(0, device, 0);
        return builder.endTable();
    }
}
