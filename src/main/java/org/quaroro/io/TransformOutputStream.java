package org.quaroro.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * XORs every byte with the key on its way out.
 */
public class TransformOutputStream extends FilterOutputStream {

    private final byte key;

    public TransformOutputStream(OutputStream out, byte key) {
        super(out);
        this.key = key;
    }

    @Override
    public void write(int b) throws IOException {
        // Only the low 8 bits reach out, and XOR with the same key restores the byte.
        // FilterOutputStream routes bulk writes through this method one byte at a time.
        out.write(b ^ key);
    }
}
