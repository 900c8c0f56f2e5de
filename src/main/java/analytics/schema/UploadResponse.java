package analytics.schema;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class UploadResponse extends i.f.c.b {
    public static UploadResponse fromBuffer(ByteBuffer _bb) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return (new UploadResponse().init(_bb.getInt(_bb.position()) + _bb.position(), _bb));
    }

    public UploadResponse init(int _i, ByteBuffer _bb) {
        a = _i;
        b = _bb;
        return this;
    }

    public int code() {
        int o = b(4);
        return o != 0 ? b.getInt(o + a) : 0;
    }

    public byte resultType() {
        int o = b(6);
        return o != 0 ? b.get(o + a) : 0;
    }

    public UploadResult result(UploadResult obj) {
        int o = b(8);
        return o != 0 ? obj.init(a(o + a), b) : null;
    }
}
