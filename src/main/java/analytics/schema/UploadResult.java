package analytics.schema;

import java.nio.ByteBuffer;

public final class UploadResult extends i.f.c.b {
    public UploadResult init(int _i, ByteBuffer _bb) {
        a = _i;
        b = _bb;
        return this;
    }

    public boolean success() {
        int o = b(4);
        return o != 0 && b.get(o + a) != 0;
    }

    public int uploadInterval() {
        return intAt(6);
    }

    public int batchSize() {
        return intAt(8);
    }

    public int maxCacheSize() {
        return intAt(10);
    }

    public int retryCount() {
        return intAt(12);
    }

    public int retryInterval() {
        return intAt(14);
    }

    private int intAt(int slot) {
        int o = b(slot);
        return o != 0 ? b.getInt(o + a) : 0;
    }
}
