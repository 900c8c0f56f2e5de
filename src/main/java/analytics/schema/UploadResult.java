/*
 * Reads the result table nested in an upload reply, positioned by UploadResponse.result. Vtable
 * offsets 4 to 14 belong to fields 0 to 5. intAt returns 0 for an absent field, so a missing
 * setting reads as 0.
 */
package analytics.schema;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class UploadResult extends Table {
    public UploadResult init(int _i, ByteBuffer _bb) {
        __reset(_i, _bb);
        return this;
    }

    public boolean success() {
        int o = __offset(4);
        return o != 0 && bb.get(o + bb_pos) != 0;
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
        int o = __offset(slot);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }
}
