/*
 * Builds the eight-field app header table from prebuilt string offsets and two ints. Offsets and
 * ints are both 4 bytes, so they are added last slot first, and any value equal to 0 is omitted as
 * the default.
 */
package analytics.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class AppHeader extends Table {
    public static int create(FlatBufferBuilder builder, int os, int packageName, int sdkVersion, int versionCode,
                             int versionName, int channel, int clientId, int gameId) {
        builder.startTable(8);
        builder.addOffset(7, gameId, 0);
        builder.addOffset(6, clientId, 0);
        builder.addOffset(5, channel, 0);
        builder.addOffset(4, versionName, 0);
        builder.addInt(3, versionCode, 0);
        builder.addOffset(2, sdkVersion, 0);
        builder.addOffset(1, packageName, 0);
        builder.addInt(0, os, 0);
        return builder.endTable();
    }
}
