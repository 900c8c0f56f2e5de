package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the api backend. A POST body is either a 2-byte length and raw deflate, whose MD5
 * must match the tuctucaremac query, or a frame (version 5, length, CRC32, bytes XOR 0x5E); the
 * answer goes back in the same framing. A GET is answered plainly.
 */
public final class ApiHandler implements HttpHandler {
    public static final String ANSWER = "{\"code\":0,\"msg\":\"ok\"}";
    /** Status to answer with; set 500 to make the backend fail. */
    public volatile int status = 200;
    /** The last request's method, query and decoded body. */
    public volatile String method;
    public volatile String query;
    public volatile String received;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = UploadHandler.read(exchange);
        method = exchange.getRequestMethod();
        query = exchange.getRequestURI().getQuery();
        byte[] answer = ANSWER.getBytes(StandardCharsets.UTF_8);
        int code = status;
        if ("POST".equals(method)) {
            ByteBuffer buf = ByteBuffer.wrap(body);
            if (body.length >= 9 && body[0] == 5 && buf.getInt(1) == body.length - 9) {
                byte[] data = Arrays.copyOfRange(body, 9, body.length);
                if (buf.getInt(5) != crc(data)) {
                    code = 400;
                }
                received = new String(xor(data), StandardCharsets.UTF_8);
                answer = frame(answer);
            } else {
                byte[] data;
                try {
                    data = UploadHandler.inflate(Arrays.copyOfRange(body, 2, body.length));
                } catch (IOException e) {
                    data = null;
                }
                received = data == null ? null : new String(data, StandardCharsets.UTF_8);
                if (data == null || !("tuctucaremac=" + md5(data)).equals(query)) {
                    code = 400;
                }
                answer = deflate(answer);
            }
        }
        UploadHandler.reply(exchange, code, answer);
    }

    private static int crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return (int) crc.getValue();
    }

    private static byte[] xor(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= 0x5E;
        }
        return data;
    }

    private static byte[] frame(byte[] answer) {
        byte[] data = xor(answer.clone());
        return ByteBuffer.allocate(9 + data.length).put((byte) 5).putInt(data.length).putInt(crc(data)).put(data).array();
    }

    /** Raw deflate with a 2-byte big-endian length prefix. */
    private static byte[] deflate(byte[] answer) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (OutputStream out = new DeflaterOutputStream(bos, new Deflater(Deflater.DEFAULT_COMPRESSION, true))) {
            out.write(answer);
        }
        return ByteBuffer.allocate(2 + bos.size()).putShort((short) bos.size()).put(bos.toByteArray()).array();
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
