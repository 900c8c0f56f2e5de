package org.telvevo.schema;

public final class RecordTable extends i.f.c.b {

    public String getName() {
        int o = b(4);
        return o != 0 ? c(o + a) : null;
    }

    public RecordTable init(int _i, java.nio.ByteBuffer _bb) {
        a = _i;
        b = _bb;
        return this;
    }

    public String getValue() {
        int o = b(6);
        return o != 0 ? c(o + a) : null;
    }
}
