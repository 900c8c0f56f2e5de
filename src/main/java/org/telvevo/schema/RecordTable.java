/*
 * FlatBuffers accessor for one entry of MultiFieldTable's vector, reading a name and a value
 * string that are null when unset; init must run before either getter.
 */
package org.telvevo.schema;

import com.google.flatbuffers.Table;

public final class RecordTable extends Table {

    public String getName() {
        int o = __offset(4);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public RecordTable init(int _i, java.nio.ByteBuffer _bb) {
        __reset(_i, _bb);
        return this;
    }

    public String getValue() {
        int o = __offset(6);
        return o != 0 ? __string(o + bb_pos) : null;
    }
}
