package org.c.a.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import org.c.a.a.h.d_2;
import org.junit.Test;

public class ThresholdStreamTest {
    @Test
    public void writesLandInTheBufferUntilTheLimitIsPassed() throws Exception {
        org.c.a.a.h.e_2 buffer = new org.c.a.a.h.e_2(4);
        d_2 stream = new d_2(10, c.b, new b(buffer));
        stream.write(new byte[] {1, 2, 3, 4, 5, 6});
        stream.write(7);
        stream.write(new byte[] {8, 9, 10}, 0, 3);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, buffer.d());
        try {
            stream.write(11);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, buffer.d());
    }
}
