/*
 * Reads an upload reply from a FlatBuffers buffer. fromBuffer sets little-endian order and follows
 * the root offset at the buffer's current position. Each accessor looks up its vtable slot and
 * returns 0 or null when the field is absent.
 */
package analytics.schema;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class UploadResponse extends Table {
    public static UploadResponse fromBuffer(ByteBuffer _bb) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return (new UploadResponse().init(_bb.getInt(_bb.position()) + _bb.position(), _bb));
    }

    public UploadResponse init(int _i, ByteBuffer _bb) {
        __reset(_i, _bb);
        return this;
    }

    public int code() {
        int o = __offset(4);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public byte resultType() {
        int o = __offset(6);
        return o != 0 ? bb.get(o + bb_pos) : 0;
    }

    public UploadResult result(UploadResult obj) {
        int o = __offset(8);
        return o != 0 ? obj.init(__indirect(o + bb_pos), bb) : null;
    }
}
