/*
 * Transforms a request body one step at a time, keeping the current bytes in data. Each step
 * replaces data with its output and returns this so steps can be chained, and getData returns the
 * final bytes. HttpClient uses frame for mode 2 and compress followed by prefixLength for mode 1.
 * I/O errors inside a step go to swallow and are ignored, so data then holds whatever had been
 * written.
 */
package l.a.c.request.http;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import org.common.io.util.StreamUtils;

public class PayloadBuilder {
    private byte[] data;

    public PayloadBuilder(byte[] data) {
        this.data = data;
    }

    /**
     * Layout is one version byte (low 8 bits), a four-byte big-endian length, a four-byte CRC32 of
     * the XORed bytes, then the XORed bytes: 9 + n bytes in all, so a 3-byte body gives 12. The
     * XOR changes the array passed to the constructor itself, turning 0x41 with key 0x5E into
     * 0x1F.
     */
    public PayloadBuilder frame(int version, int xKey) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream baDos = new DataOutputStream(bos);
        try {
            baDos.write(version);
            int len = data.length;
            baDos.writeInt(len);
            for (int i = 0; i < len; i++) {
                data[i] ^= xKey;
            }

            CRC32 crc = new CRC32();
            crc.update(data);
            baDos.writeInt((int)crc.getValue());
            baDos.write(data);
            baDos.flush();
        } catch (Exception e) {
            swallow(e);
        } finally {
            StreamUtils.closeQuietly(bos);
            StreamUtils.closeQuietly(baDos);
        }
        data = bos.toByteArray();
        return this;
    }

    public PayloadBuilder compress() {
        // nowrap=true produces raw deflate data with no zlib header or checksum; end() below frees
        // the deflater's native memory.
        Deflater deflater = new Deflater( Deflater.BEST_COMPRESSION, true);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DeflaterOutputStream deflaterOut = new DeflaterOutputStream(bos, deflater);
        try {
            deflaterOut.write(data);
        } catch (Exception e) {
            swallow(e);
        }

        try {
            deflaterOut.finish();
            deflaterOut.flush();
        } catch (IOException e){
            swallow(e);
        }finally {
            StreamUtils.closeQuietly(deflaterOut);
            StreamUtils.closeQuietly(bos);
            deflater.end();
        }

        data = bos.toByteArray();
        return this;
    }

    public PayloadBuilder prefixLength() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream baDos = new DataOutputStream(bos);
        try {
            // Writes a two-byte big-endian length of the current data, masked to 16 bits, so 300
            // bytes gives 0x01 0x2C.
            baDos.writeShort(data.length &0xFFFF);
            baDos.write(data);
            baDos.flush();
        } catch (Exception e) {
            swallow(e);
        } finally {
            StreamUtils.closeQuietly(bos);
            StreamUtils.closeQuietly(baDos);
        }
        data = bos.toByteArray();
        return this;
    }

    public byte[] getData() {
        return data;
    }

    public static void swallow(Throwable e) {

    }
}
