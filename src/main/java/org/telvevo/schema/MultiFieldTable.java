/*
 * FlatBuffers read accessor for a table with a name string, a short, a vector of RecordTable
 * entries, a label string and an int. Each getter looks up its field's vtable slot and returns
 * null or 0 when the field is absent, so missing fields read as defaults.
 */
package org.telvevo.schema;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MultiFieldTable extends Table {
    public static MultiFieldTable getRootAs(ByteBuffer _bb) {
        return getRootAs(_bb, new MultiFieldTable());
    }
    public static MultiFieldTable getRootAs(ByteBuffer _bb, MultiFieldTable obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        // The first 4 bytes at the buffer's position hold the table's offset from that position;
        // for example, position 0 with a stored 12 places the table at byte 12.
        return (obj.init(_bb.getInt(_bb.position()) + _bb.position(), _bb));
    }

    public MultiFieldTable init(int _i, ByteBuffer _bb) {
        __reset(_i, _bb);
        return this;
    }
    public String getName() {
        int o = __offset(4);
        return o != 0 ? __string(o + bb_pos) : null;
    }
    public RecordTable getElement(int j) { return getElement(new RecordTable(), j); }
    public RecordTable getElement(RecordTable obj, int j) {
        int o = __offset(8);
        // Each vector entry is a 4-byte offset, so entry j sits 4*j bytes into the vector, and
        // __indirect follows it to the RecordTable.
        return o != 0 ? obj.init(__indirect(__vector(o) + j * 4), bb) : null;
    }

    public short getShortValue() {
        int o = __offset(6);
        return o != 0 ? bb.getShort(o + bb_pos) : 0;
    }

    public int getCount() {
        int o = __offset(8);
        return o != 0 ? __vector_len(o) : 0;
    }

    public String getLabel() {
        int o = __offset(10);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public int getTotal() {
        int o = __offset(12);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }
}
