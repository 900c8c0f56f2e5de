package i.f.c;

import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;

/**
 * FlatBuffer builder under the short names the schema classes call.
 */
public class a extends FlatBufferBuilder {
    public int q(String s) { return createString(s); }
    public ByteBuffer s() { return dataBuffer(); }
    public int A() { return offset(); }
    public void v(int root) { finish(root); }
    public void L(int fields) { startTable(fields); }
    public int t() { return endTable(); }
    public void n(int slot, int x, int d) { addOffset(slot, x, d); }
    public void j(int slot, int x, int d) { addInt(slot, x, d); }
    public void k(int slot, long x, long d) { addLong(slot, x, d); }
    public void o(int slot, short x, int d) { addShort(slot, x, d); }
    public void d(int slot, byte x, int d) { addByte(slot, x, d); }
    public void M(int elemSize, int count, int alignment) { startVector(elemSize, count, alignment); }
    public void m(int off) { addOffset(off); }
    public int u() { return endVector(); }
}
