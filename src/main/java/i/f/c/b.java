package i.f.c;

import com.google.flatbuffers.Utf8;

import java.nio.ByteBuffer;

/**
 * FlatBuffer table base: a is the table's position in b.
 */
public class b {
    protected int a;
    protected ByteBuffer b;

    /** Offset of the field at this vtable slot offset, 0 when the table lacks it. */
    protected int b(int vtableOffset) {
        int vtable = a - b.getInt(a);
        return vtableOffset < b.getShort(vtable) ? b.getShort(vtable + vtableOffset) : 0;
    }

    protected int a(int offset) {
        return offset + b.getInt(offset);
    }

    protected String c(int offset) {
        offset += b.getInt(offset);
        return Utf8.getDefault().decodeUtf8(b, offset + 4, b.getInt(offset));
    }

    protected int e(int offset) {
        offset += a;
        return offset + b.getInt(offset) + 4;
    }

    protected int f(int offset) {
        offset += a;
        return b.getInt(offset + b.getInt(offset));
    }
}
