/*
 * Wraps a vector of event-table offsets in a one-field table; createEventsVector must finish
 * before create starts.
 */
package analytics.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class EventBatch extends Table {
    public static int create(FlatBufferBuilder builder, int events) {
        builder.startTable(1);
        builder.addOffset(0, events, 0);
        return builder.endTable();
    }

    public static int createEventsVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        // Runs backwards because the builder fills from the end, leaving data[0] first.
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }
}
