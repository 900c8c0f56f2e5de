/*
 * Checks that ThresholdStream forwards writes to the buffer from its getter while the running
 * total stays within 10 bytes. Once a write would pass that limit, the rejector throws and nothing
 * of that write reaches the buffer.
 */
package org.c.a.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import org.c.a.a.h.ByteArrayOutputStream;
import org.c.a.a.h.ThresholdStream;
import org.junit.Test;

public class ThresholdStreamTest {
    @Test
    public void writesLandInTheBufferUntilTheLimitIsPassed() throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(4);
        ThresholdStream stream = new ThresholdStream(10,
                ThresholdRejector.INSTANCE, new BufferStreamGetter(buffer));
        stream.write(new byte[] {1, 2, 3, 4, 5, 6});
        stream.write(7);
        stream.write(new byte[] {8, 9, 10}, 0, 3);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, buffer.toByteArray());
        try {
            // The earlier writes total 6 + 1 + 3 = 10 bytes, exactly the limit. The eleventh byte
            // passes it, so IllegalArgumentException is expected and the buffer stays at ten
            // bytes.
            stream.write(11);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, buffer.toByteArray());
    }
}
