package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import com.google.flatbuffers.FlatBufferBuilder;

import data.event.model.Event;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Stand-in upload backend: un-gzips the packet, checks its prefix and both CRCs, reads the
 * header, segments and client block, and answers an UploadResponse: code 0 (result type 1,
 * success), 12 when the client block's app_key is not {@link #APP_KEY}, 1 for a bad packet.
 */
public final class UploadHandler implements HttpHandler {
    /** The one app key this server knows. */
    public static final String APP_KEY = "stub-app-key";
    /** PKCS#8 private key matching analytics.config.Keys.PUBLIC_KEY. */
    private static final String PRIVATE_KEY = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQCvkC2C5sThvOMMVM4E85aXcEEgTJYQP5xesRBLoNxNiZhC0jODQT1Kn2TGL+x0J6M6C35JX3W32WxZw9yu5Ha0TJmpgFMvEZAY+1qih19X+AtWKYWE0UqJKy6BJp0OOjNrAcpwJ0RPhxxKrvsODqiAz03DNmKAQNe8DWtCmDR5f0GwIUVMUBYCrwKMLijLBWL1D2/d1WiE1HqsFUXev5jTfVRnSVtYUE0zeZFvCO1cFyxpFGrMs4rxr5KfU/ANzErhepb88qGATc5pz4IlUujz43kqTJJIWt40rOO6mBLPzJ6DB/qO6dpcse/9vhDjuEoJA1TlhaL5THqyktcHpDgvAgMBAAECggEAKDrACwppXBbl6jn2mZDd1abd7ZJPIrsI0HP/eW0LfmMEtm8nabDF5DchJv7tTnKUxyTCE/shZPcYCnvEsnjcsJUK8xnaNeNu4yKZ0rt1gBlxM5XBKD2zODpiZirce1mf1anr4wZEc3rQ41Y0ZjS6rQWT2qM4MA5rwQZMKU7qW1qJ5r7FIpwaeAtvSO5YG4f+D+0fCWVaOjZBDZaWyytAwgFKI8o1M9Bic9Fzj6NhdVLGnaY1SP5c+zPrDUijtucluN0iDDAPlk3nra+CL5YWZNNLaITB5j6Oj09kU32hEG2F7jE/Ulha+Bi9GazX7dQOB4lLc1g603FBqEKdPN0rOQKBgQDi9VHILQkjXUs4FZTS5k5iundpUHC6dtlzo9+dHMbpepF4I1iOSjeu2bpw+HdejgkY9HeMxoqLInDLUpHFdj8wgYUPZn5uLYs37aB7AOiMYW9Cmwbf9kFvCGG4phfm4PjjuZhlqowAsC9hRMH9xi6OuHvuAU2ZIKaDgIn9eRPU5wKBgQDGB0MrlLmyZxo+1dzZP97sQF6c2E6nQqfKxBAMKV4smBq6YjFXGXkxSlRUrzdNUPQFYnpdn9E5z2IhEsDnqmYUsIZPN5HXE7IYagI2z9vZ0yStablRV2+Mpi/8IHFU2k0fRiFJF4vp8iJO27oaE3jf9q2ntaCBuY23AWmbfWzReQKBgQC3Qu3pnGvvkWqme86zSWJsGDNJ57lO558I4H80x0Lazqzd/HSKWOWDm64PgKIqyLgR3X0XQE4osQOxOhgZATVe/oap+9IFN2NeItPd3sroZ9jGSJYRjDAj7vmxdvR/6pMulvO2zDLGb32ipjmaqEd52P/BHG5DQnkSYF2MPhNEawKBgC3+xdU7iB4t4GSz28YCFc8d7FvVyf8DdmGcRHXurdcBxUOBRyCJ5CJUt12sDNZCdUtC4lUYp8obpxkzd+bXJzqq/acsqw0foAAXr0f344KmjiBRLB/+hQRQHVkcV/ZzdfJLobOOaor+GIXkd0dTOoIak58eipdW99mH1HWvHjVRAoGASEpQTLC8QM6CV48TVFa588FDYNpjzL0ObfvxrBkI8TDYcHfDvpqmTVPHii5AEo8v3cHRgZm/3Yvo0c82yMjc5iTRe0NmsLowhLJZUE7PkZhUx//mcSIP33zV6sLDAvWDrusGsb8w3m1ZX2MzEZaCmjrb2JtY31BxozYoPuEMeMo=";

    /** Every packet received, decoded as far as it was read. */
    public final List<Packet> packets = new CopyOnWriteArrayList<>();

    public static final class Packet {
        public int code = 1;
        public int versionCode, flags, sendType, keyVersion;
        public String deviceId, packageName, gameId, sessionId;
        public final List<String> segments = new ArrayList<>();
        public final List<Event> events = new ArrayList<>();
        public final Map<String, String> states = new LinkedHashMap<>();
        /** The decrypted client block entity. */
        public JSONObject client;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Packet p = new Packet();
        try {
            try (InputStream in = new GZIPInputStream(exchange.getRequestBody())) {
                p.code = decode(in.readAllBytes(), p);
            }
        } catch (Exception e) {
            p.code = 1;
        }
        packets.add(p);
        reply(exchange, 200, response(p.code));
    }

    private static int decode(byte[] raw, Packet p) throws Exception {
        ByteBuffer in = ByteBuffer.wrap(raw);
        check(in.get() == 8 && in.get() == 0);
        int length = in.getInt(), dataCrc = in.getInt(), packageCrc = in.getInt();
        p.versionCode = in.getInt();
        p.flags = in.get();
        // The device id has no length: it fills what the send type and data leave.
        int idLength = raw.length - in.position() - 4 - length;
        p.deviceId = new String(raw, in.position(), idLength, StandardCharsets.ISO_8859_1);
        in.position(in.position() + idLength);
        p.sendType = in.getInt();
        byte[] data = Arrays.copyOfRange(raw, in.position(), raw.length);
        check(crc(data) == dataCrc);

        ByteBuffer d = ByteBuffer.wrap(data);
        Table header = Table.root(block(d));
        Table app = Table.root(block(d));
        byte[] client = block(d);
        int area = d.position();
        p.packageName = app.str(1);
        p.gameId = app.str(7);
        check(crc(p.packageName.getBytes(StandardCharsets.UTF_8)) == packageCrc);

        Table key = header.table(0);
        p.keyVersion = key.i32(3);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rsa.doFinal(Base64.getDecoder().decode(key.str(2))), "AES"),
                new IvParameterSpec(Base64.getDecoder().decode(key.str(4))));

        for (Table segment : header.list(1)) {
            String name = segment.str(0);
            int from = area + segment.i32(1);
            byte[] body = Arrays.copyOfRange(data, from, from + segment.i32(2));
            if (segment.i8(3) != 0) {
                body = aes.doFinal(body);
            } else {
                unXor(body);
            }
            p.segments.add(name);
            for (Table e : Table.root(body).list(0)) {
                if ("ALEX_STATES".equals(name)) {
                    p.states.put(e.str(0), e.str(1));
                    continue;
                }
                check(name.equals(e.str(9)));
                Event event = new Event();
                event.setMN(e.str(9));
                event.setEN(Integer.parseInt(e.str(0)));
                event.setEV(e.str(1));
                event.setET(e.i64(2));
                event.setNT(e.i8(3));
                event.setVC(e.i32(6));
                event.setVN(e.str(7));
                event.setCI(e.str(8));
                p.events.add(event);
            }
        }

        Table block = Table.root(client);
        p.sessionId = block.table(1).str(8);
        byte[] entity = aes.doFinal(Base64.getDecoder().decode(block.str(3)));
        p.client = new JSONObject(new String(entity, StandardCharsets.UTF_8));
        return APP_KEY.equals(p.client.optString("app_key")) ? 0 : 12;
    }

    /** An UploadResponse: code, and for code 0 result type 1 with a successful UploadResult. */
    static byte[] response(int code) {
        FlatBufferBuilder fb = new FlatBufferBuilder();
        int result = 0;
        if (code == 0) {
            fb.startTable(6);
            fb.addBoolean(0, true, false);
            result = fb.endTable();
        }
        fb.startTable(3);
        fb.addInt(0, code, 0);
        if (code == 0) {
            fb.addOffset(2, result, 0);
            fb.addByte(1, (byte) 1, 0);
        }
        fb.finish(fb.endTable());
        return fb.sizedByteArray();
    }

    private static byte[] block(ByteBuffer d) {
        byte[] b = new byte[d.getInt()];
        d.get(b);
        return b;
    }

    private static int crc(byte[] b) {
        CRC32 crc = new CRC32();
        crc.update(b);
        return (int) crc.getValue();
    }

    static void check(boolean ok) throws IOException {
        if (!ok) {
            throw new IOException("bad packet");
        }
    }

    /** Undoes the client's 0x7f XOR transform. */
    static void unXor(byte[] b) {
        for (int i = 0; i < b.length; i++) {
            b[i] ^= 0x7f;
        }
    }

    static byte[] read(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    /** Raw (no zlib header) inflate. */
    static byte[] inflate(byte[] b) throws IOException {
        try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(b), new Inflater(true))) {
            return in.readAllBytes();
        }
    }

    static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Reads a FlatBuffer table by field slot. */
    static final class Table extends com.google.flatbuffers.Table {
        Table(ByteBuffer bb, int pos) {
            __reset(pos, bb);
        }

        static Table root(byte[] data) {
            ByteBuffer bb = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            return new Table(bb, bb.getInt(0));
        }

        private int at(int slot) {
            return __offset(4 + 2 * slot);
        }

        String str(int slot) {
            int o = at(slot);
            return o != 0 ? __string(o + bb_pos) : null;
        }

        byte i8(int slot) {
            int o = at(slot);
            return o != 0 ? bb.get(o + bb_pos) : 0;
        }

        int i32(int slot) {
            int o = at(slot);
            return o != 0 ? bb.getInt(o + bb_pos) : 0;
        }

        long i64(int slot) {
            int o = at(slot);
            return o != 0 ? bb.getLong(o + bb_pos) : 0;
        }

        Table table(int slot) {
            int o = at(slot);
            return o != 0 ? new Table(bb, __indirect(o + bb_pos)) : null;
        }

        List<Table> list(int slot) {
            List<Table> list = new ArrayList<>();
            int o = at(slot);
            for (int k = 0, n = o != 0 ? __vector_len(o) : 0; k < n; k++) {
                list.add(new Table(bb, __indirect(__vector(o) + 4 * k)));
            }
            return list;
        }
    }
}
