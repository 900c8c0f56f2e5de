package org.telvevo.schema;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MultiFieldTable extends i.f.c.b {
    public static MultiFieldTable getRootAs(ByteBuffer _bb) {
        return getRootAs(_bb, new MultiFieldTable());
    }
    public static MultiFieldTable getRootAs(ByteBuffer _bb, MultiFieldTable obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return (obj.init(_bb.getInt(_bb.position()) + _bb.position(), _bb));
    }

    public MultiFieldTable init(int _i, ByteBuffer _bb) {
        a = _i; b = _bb;
        return this;
    }
    public String getName() {
        int o = b(4);
        return o != 0 ? c(o + a) : null;
    }
    public RecordTable getElement(int j) { return getElement(new RecordTable(), j); }
    public RecordTable getElement(RecordTable obj, int j) {
        int o = b(8);
        return o != 0 ? obj.init(a(e(o) + j * 4), b) : null;
    }

    public short getShortValue() {
        int o = b(6);
        return o != 0 ? b.getShort(o + a) : 0;
    }

    public int getCount() {
        int o = b(8);
        return o != 0 ? f(o) : 0;
    }

    public String getLabel() {
        int o = b(10);
        return o != 0 ? c(o + a) : null;
    }

    public int getTotal() {
        int o = b(12);
        return o != 0 ? b.getInt(o + a) : 0;
    }
}
