/*
 * Builds the packet header from a key-info table offset and a vector of segment offsets;
 * createSegmentsVector adds from the last element back so the vector keeps the array's order.
 */
package analytics.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class Header extends Table {
    public static int create(FlatBufferBuilder builder, int keyInfo, int segments) {
        builder.startTable(2);
        builder.addOffset(1, segments, 0);
        builder.addOffset(0, keyInfo, 0);
        return builder.endTable();
    }

    public static int createSegmentsVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }
}
