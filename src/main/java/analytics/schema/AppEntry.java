/*
 * Writes one nine-field app table with FlatBuffers from already-built string or vector offsets and
 * scalars; create must run after those children are finished, since a builder cannot nest tables.
 */
package analytics.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class AppEntry extends Table {
    public static int create(FlatBufferBuilder builder, int sdkName, int appName, int installer, long installTime,
                             long updateTime, int targetSdk, int tags, int userId, int sessionId) {
        builder.startTable(9);
        builder.addLong(4, updateTime, 0);
        builder.addLong(3, installTime, 0);
        builder.addOffset(8, sessionId, 0);
        builder.addOffset(7, userId, 0);
        builder.addOffset(6, tags, 0);
        builder.addInt(5, targetSdk, 0);
        builder.addOffset(2, installer, 0);
        builder.addOffset(1, appName, 0);
        builder.addOffset(0, sdkName, 0);
        return builder.endTable();
    }

    /**
     * Offsets are added last to first because the builder writes backwards, which leaves data[0]
     * first in the finished vector.
     */
    public static int createTagsVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }
}
