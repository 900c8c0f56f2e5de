/*
 * Compresses payloads with java.util.zip.Deflater at its default level.
 */
package org.platform.base.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * Encodes event payloads.
 */
public final class PayloadCodec {
    private PayloadCodec() {}

    /** Raw deflate (no zlib header or checksum). */
    public static byte[] encode(byte[] data) {
        // The true flag selects nowrap, so any inflater reading the output must also use nowrap.
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // finish() was called before the loop, so deflate keeps emitting until finished; each
        // round writes only the count deflate returned.
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        // end() frees the deflater's native memory.
        deflater.end();
        return out.toByteArray();
    }
}
