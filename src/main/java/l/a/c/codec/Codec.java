package l.a.c.codec;

import java.nio.ByteBuffer;

/**
 * Maps values of one type to bytes and back.
 */
public interface Codec<T> {
    T decode(ByteBuffer val);

    ByteBuffer encode(T val);
}
