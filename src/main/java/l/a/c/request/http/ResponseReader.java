package l.a.c.request.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Reads response bodies in the framings PayloadBuilder writes; each returns null on a read error.
 */
public class ResponseReader {
    private static final int X_KEY = 0x5E;

    /**
     * A 2-byte big-endian length, then that many bytes of raw deflate (no zlib header).
     */
    public static byte[] readCompressed(InputStream in) {
        // Raw deflate needs nowrap true. The finally block ends the inflater on every path,
        // including a short read, which frees its native memory.
        Inflater inflater = new Inflater(true);
        try {
            DataInputStream dis = new DataInputStream(in);
            // An unsigned short caps the compressed body at 65535 bytes.
            byte[] data = new byte[dis.readUnsignedShort()];
            dis.readFully(data);
            return readPlain(new InflaterInputStream(new ByteArrayInputStream(data), inflater));
        } catch (IOException e) {
            return null;
        } finally {
            inflater.end();
        }
    }

    /**
     * 1 version byte, 4-byte length, 4-byte CRC32 of the XORed bytes, then the bytes; a CRC
     * mismatch gives null.
     */
    public static byte[] readFramed(InputStream in) {
        try {
            DataInputStream dis = new DataInputStream(in);
            // The version byte is read and then ignored.
            dis.readUnsignedByte();
            byte[] data = new byte[dis.readInt()];
            int crc = dis.readInt();
            dis.readFully(data);
            // The CRC covers the bytes as they were sent, so it is checked before the XOR is
            // undone.
            CRC32 check = new CRC32();
            check.update(data);
            // getValue keeps the CRC in the low 32 bits of a long, and the cast lets it compare
            // with the signed int read from the stream.
            if ((int) check.getValue() != crc) {
                return null;
            }
            for (int i = 0; i < data.length; i++) {
                data[i] ^= X_KEY;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] readPlain(InputStream in) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            // Reads to end of stream and holds the whole body in memory.
            for (int n; (n = in.read(buf)) != -1; ) {
                bos.write(buf, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return bos.toByteArray();
    }
}
