/*
 * Input stream wrapper that adds to bytesRead every byte handed out by read and passed over by
 * skip. HttpClient wraps the raw response body in it, beneath any gzip decoder.
 */
package l.a.c.request.http;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 计算读取的字节数。
 */

public class CountingInputStream extends FilterInputStream {

    long bytesRead = 0;
    /**
     * Same stream the superclass wraps; every override reads from it directly.
     */
    InputStream stream = null;

    public CountingInputStream(InputStream r) {
        super(r);
        stream = r;
    }

    @Override
    public int read() throws IOException {
        int data = stream.read();
        if (data != -1) {
            bytesRead++;
        }
        return data;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long nBytes = stream.skip(byteCount);
        bytesRead += nBytes;
        return nBytes;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int nBytes = stream.read(buffer, offset, count);
        // End of stream (-1) and zero-length reads add nothing to the count.
        if (nBytes > 0) {
            bytesRead += nBytes;
        }
        return nBytes;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        int nBytes = stream.read(buffer);
        if (nBytes > 0) {
            bytesRead += nBytes;
        }
        return nBytes;
    }
}
