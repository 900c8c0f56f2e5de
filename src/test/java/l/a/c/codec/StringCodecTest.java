/*
 * Round-trips text with non-ASCII characters through StringCodec's UTF-8 encode and decode, checks
 * that decode respects a buffer's offset and length, and that null maps to null both ways.
 */
package l.a.c.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.ByteBuffer;
import org.junit.Test;

public class StringCodecTest {
    @Test
    public void encodesAndDecodesUtf8NullToNull() {
        String text = "h\u00e9llo \u20ac";
        ByteBuffer buf = StringCodec.INSTANCE.encode(text);
        assertEquals(text, StringCodec.INSTANCE.decode(buf));
        // The wrapped buffer starts at offset 1, so the leading x is skipped and only the two-byte
        // sequence is decoded.
        assertEquals("\u00fc", StringCodec.INSTANCE.decode(ByteBuffer.wrap(new byte[] {'x', (byte) 0xc3, (byte) 0xbc}, 1, 2)));
        assertNull(StringCodec.INSTANCE.encode(null));
        assertNull(StringCodec.INSTANCE.decode(null));
    }
}
