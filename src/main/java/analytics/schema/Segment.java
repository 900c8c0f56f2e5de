package analytics.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Where one named segment lies in the segment area that follows the packet blocks.
 */
public final class Segment extends Table {
    /**
     * offset and length locate the segment; encrypted is stored as the byte 1 or 0.
     */
    public static int create(FlatBufferBuilder builder, int name, int offset, int length, boolean encrypted) {
        builder.startTable(4);
        builder.addInt(2, length, 0);
        builder.addInt(1, offset, 0);
        builder.addOffset(0, name, 0);
        builder.addByte(3, (byte) (encrypted ? 1 : 0), 0);
        return builder.endTable();
    }
}
