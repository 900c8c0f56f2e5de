/*
 * Builds a five-field table of counters. The long duration is added first for 8-byte alignment;
 * the table holds no references to other objects.
 */
package analytics.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ExtraEntry extends Table {
    public static int create(FlatBufferBuilder builder, int reserved1, int launchCount, int sessionCount, int reserved2,
                             long duration) {
        builder.startTable(5);
        builder.addLong(4, duration, 0);
        builder.addInt(3, reserved2, 0);
        builder.addInt(2, sessionCount, 0);
        builder.addInt(1, launchCount, 0);
        builder.addInt(0, reserved1, 0);
        return builder.endTable();
    }
}
