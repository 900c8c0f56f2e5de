/*
 * Checks that TransformOutputStream XORs each byte with its key before writing it on, through both
 * the ranged and the single-byte write.
 */
package org.quaroro.io;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class TransformOutputStreamTest {

    @Test
    public void xorsEveryByte() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        TransformOutputStream t = new TransformOutputStream(out, (byte) 0x7f);
        // Offset 1 and length 3 skip the 9. Then 0^0x7f=0x7f, 0x7f^0x7f=0, 0x80^0x7f=0xff, and the
        // single byte 1^0x7f=0x7e.
        t.write(new byte[] {9, 0, 0x7f, (byte) 0x80}, 1, 3);
        t.write(1);
        assertArrayEquals(new byte[] {0x7f, 0, (byte) 0xff, 0x7e}, out.toByteArray());
    }
}
