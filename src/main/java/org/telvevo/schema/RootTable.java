/*
 * FlatBuffers accessor for a root table whose only read field is a name string. getRootAs sets the
 * buffer to little-endian, reads the root offset at its current position and binds the object
 * there. getName returns null when the field is absent.
 */
package org.telvevo.schema;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RootTable extends Table {
    public static RootTable getRootAs(ByteBuffer _bb) {
        return getRootAs(_bb, new RootTable());
    }

    public static RootTable getRootAs(ByteBuffer _bb, RootTable obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return (obj.init(_bb.getInt(_bb.position()) + _bb.position(), _bb));
    }

    public RootTable init(int _i, ByteBuffer _bb) {
        __reset(_i, _bb);
        return this;
    }

    public String getName() {
        int o = __offset(4);
        return o != 0 ? __string(o + bb_pos) : null;
    }
}
