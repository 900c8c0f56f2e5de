/*
 * Builds an 11-field event table. The long time goes in first, then the offsets and the
 * version-code int, then the flag and network-type bytes, so each value needs padding only up to
 * its own size. Every referenced string must already be created in the builder.
 */
package analytics.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * One event: string refs for id, payload, extra, version name, channel, name and type.
 */
public final class EventEntry extends Table {
    public static int create(FlatBufferBuilder builder, int id, int payload, long time, byte networkType, byte flag,
                             int extra, int versionCode, int versionName, int channel, int name, int type) {
        builder.startTable(11);
        builder.addLong(2, time, 0);
        builder.addOffset(10, type, 0);
        builder.addOffset(9, name, 0);
        builder.addOffset(8, channel, 0);
        builder.addOffset(7, versionName, 0);
        builder.addInt(6, versionCode, 0);
        builder.addOffset(5, extra, 0);
        builder.addOffset(1, payload, 0);
        builder.addOffset(0, id, 0);
        builder.addByte(4, flag, 0);
        builder.addByte(3, networkType, 0);
        return builder.endTable();
    }
}
