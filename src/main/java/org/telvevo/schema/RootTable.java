package org.telvevo.schema;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RootTable extends i.f.c.b {
    public static RootTable getRootAs(ByteBuffer _bb) {
        return getRootAs(_bb, new RootTable());
    }

    public static RootTable getRootAs(ByteBuffer _bb, RootTable obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return (obj.init(_bb.getInt(_bb.position()) + _bb.position(), _bb));
    }

    public RootTable init(int _i, ByteBuffer _bb) {
        a = _i;
        b = _bb;
        return this;
    }

    public String getName() {
        int o = b(4);
        return o != 0 ? c(o + a) : null;
    }
}
