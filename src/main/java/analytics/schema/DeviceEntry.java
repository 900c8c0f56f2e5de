/*
 * Builds a 17-field device table from prebuilt string offsets and scalars. Fields go in by size:
 * longs first, then 4-byte ints and offsets, then single bytes, which keeps alignment padding
 * small. The slot numbers, not the call order, fix each field's schema place. rooted is stored as
 * byte 1 or 0, and any 0, including false, is omitted as the default.
 */
package analytics.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class DeviceEntry extends Table {
    public static int create(FlatBufferBuilder builder, int company, int screenWidth, int screenHeight, int screenDensity,
                             int model, int brand, int imei, long time, int timeZone, byte networkType,
                             boolean rooted, int os, byte osType, int sdkInt, long reserved1, long reserved2,
                             int reserved3) {
        builder.startTable(17);
        builder.addLong(15, reserved2, 0);
        builder.addLong(14, reserved1, 0);
        builder.addLong(7, time, 0);
        builder.addInt(16, reserved3, 0);
        builder.addInt(13, sdkInt, 0);
        builder.addOffset(11, os, 0);
        builder.addInt(8, timeZone, 0);
        builder.addOffset(6, imei, 0);
        builder.addOffset(5, brand, 0);
        builder.addOffset(4, model, 0);
        builder.addInt(3, screenDensity, 0);
        builder.addInt(2, screenHeight, 0);
        builder.addInt(1, screenWidth, 0);
        builder.addOffset(0, company, 0);
        builder.addByte(12, osType, 0);
        builder.addByte(10, (byte) (rooted ? 1 : 0), 0);
        builder.addByte(9, networkType, 0);
        return builder.endTable();
    }
}
