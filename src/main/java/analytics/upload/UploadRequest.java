/*
 * Builds and sends one analytics upload. An AES/CBC cipher, using a key from AesKeys.generate and
 * a random IV, encrypts the client block and any segment whose usesRawStream is true; the AES key
 * itself is passed through RsaUtils.encrypt with a key pack. buildPayload lays out a key header,
 * an app header from buildHeader, the client block from buildEncryptedBlock and then the raw
 * segment bytes. buildHeader must run before buildEncryptedBlock because it fills the config field
 * that the block reads. writeTo puts a small frame of lengths, CRCs, flags, device id and send
 * type in front of that payload and gzip-compresses it all into the body.
 */
package analytics.upload;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import analytics.config.Keys;
import analytics.schema.AppEntry;
import analytics.schema.AppHeader;
import analytics.schema.ClientBlock;
import analytics.schema.DeviceEntry;
import analytics.schema.ExtraEntry;
import analytics.schema.Header;
import analytics.schema.KeyInfo;
import analytics.schema.Segment;

import com.google.flatbuffers.FlatBufferBuilder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Request;

import org.base.app.AppContext;
import org.core.app.util.AesKeys;
import org.core.app.util.AppUtils;
import org.core.app.util.RsaUtils;
import org.quaroro.BitFlags;
import org.quaroro.HttpRequester;
import org.quaroro.TimingCallback;
import l.a.c.request.RequestException;
import org.quaroro.request.ClientInfo;
import org.quaroro.request.ClientRequest;
import org.quaroro.request.KeyPack;
import org.quaroro.util.ClientInfoCollector;
import org.quaroro.util.ProtocolUtils;
import org.stat.core.Settings;
import org.stat.core.config.DebugConfig;
import org.stat.core.util.DeviceData;

public class UploadRequest extends ClientRequest {

    /**
     * Static and shared by all instances; used only to fill IV bytes.
     */
    private static SecureRandom random = new SecureRandom();
    private ClientInfo config;
    private PayloadSource source;
    private Settings settings;
    /**
     * Copied from the source once in the constructor and written as a single byte in the frame.
     */
    private int sourceFlags = 0;
    /**
     * 0 selects the main URL and 1 the backup URL; any other value also falls back to the main
     * URL.
     */
    private int mode = 0;

    /**
     * Set through setRequester and used only to reach its timing callback.
     */
    private HttpRequester listener;

    public UploadRequest(Context mContext, Settings settings, PayloadSource source) {
        this(mContext, settings, source, 0);
    }

    public UploadRequest(Context mContext, Settings settings, PayloadSource source, int mode) {
        super(mContext);
        this.source = source;
        this.settings = settings;
        sourceFlags = source.getFlags();
        this.mode = mode;
    }

    /**
     * Copies out exactly the finished bytes, which FlatBufferBuilder keeps at the end of its
     * buffer, starting at position() and running offset() bytes.
     */
    private static byte[] toBytes(FlatBufferBuilder encoder) {
        ByteBuffer bb = encoder.dataBuffer();
        byte[] buffer = bb.array();
        int offset = bb.position();
        int length = encoder.offset();
        byte[] data = new byte[length];
        System.arraycopy(buffer, offset, data, 0, length);
        return data;
    }

    /**
     * Writes device, app and extra info as plain FlatBuffers tables and stores the encrypted
     * serialized request beside them as a string. Reads config, so buildHeader must have set it
     * first. doFinal returns the cipher to its initialized state, so it can be reused with the
     * same key and IV; any exception, including one from a null cipher, gives an empty array.
     */
    private byte[] buildEncryptedBlock(Cipher encryptor) {
        //region ## Prepare builders and object pools
        FlatBufferBuilder cb = new FlatBufferBuilder();
        //endregion

        //region ## Build deviceInfo
        ClientInfo.DeviceInfo dvs = this.config.device;

        // company
        int company = ProtocolUtils.string(cb, dvs.company);
        // model
        int model = ProtocolUtils.string(cb, dvs.model);
        // The timestamp is taken when the block is built; the last three fields are written as
        // zero.
        int deviceInfo = DeviceEntry.create(cb, company, dvs.screenWidth, dvs.screenHeight, dvs.screenDensity, model,
                ProtocolUtils.string(cb, dvs.brand),
                ProtocolUtils.string(cb, dvs.imei), // imei
                System.currentTimeMillis(), dvs.timeZone, dvs.networkType, dvs.rooted,
                ProtocolUtils.string(cb, Build.VERSION.RELEASE), //os
                dvs.osType, dvs.sdkInt,
                0L, 0L, 0);
        //endregion

        //region ## Build AppInfo
        ClientInfo.AppInfo app = this.config.app;
        // Left at 0, which FlatBuffers treats as an absent field, when app.tags is null.
        int tags = 0;
        if (app.tags != null) {
            List<String> tmp = app.tags;
            int[] tmpInt = new int[tmp.size()];
            for (int i = 0; i < tmpInt.length; i++) {
                tmpInt[i] = ProtocolUtils.string(cb, tmp.get(i));
            }
            tags = AppEntry.createTagsVector(cb, tmpInt);
        }

        int appInfo = AppEntry.create(cb, ProtocolUtils.string(cb, "alexAnalytics"),
                ProtocolUtils.string(cb, app.appName), ProtocolUtils.string(cb, app.installer), app.installTime, app.updateTime,
                app.targetSdk, tags,
                ProtocolUtils.string(cb, app.userId), ProtocolUtils.string(cb, app.sessionId));

        //endregion

        //region ## Build extraInfo
        ClientInfo.ExtraInfo extra = this.config.extra;
        int extraInfo = ExtraEntry.create(cb, 0, extra.launchCount, extra.sessionCount, 0, extra.duration);
        //endregion

        //region ## Transform data
        byte[] data = ProtocolUtils.serialize(this);
        //endregion

        //region ## Build encrypted content
        try {
            // The request serialized by ProtocolUtils is encrypted, then Base64-encoded with no
            // padding or line breaks before it is stored as a string field.
            String encryptedClientData = Base64.encodeToString(encryptor.doFinal(data), Base64.NO_PADDING | Base64.NO_WRAP);
            int entity = ProtocolUtils.string(cb, encryptedClientData);
            entity = ClientBlock.create(cb, deviceInfo, appInfo, extraInfo, entity);
            cb.finish(entity);
            return toBytes(cb);
        } catch (Exception e) {
            return new byte[0];
        }
        //endregion
    }

    private byte[] buildHeader() {
        // Collects ClientInfo and stores it in config, where buildEncryptedBlock reads it later.
        this.config = ClientInfoCollector.collect(getContext(), this);

        //region ## Prepare builders and object pools
        FlatBufferBuilder cb = new FlatBufferBuilder();
        //endregion

        //region ## Key packet
        ClientInfo.AppInfo app = this.config.app;
        ClientInfo.DeviceInfo deviceInfo = config.device;

        int packageName = ProtocolUtils.string(cb, getContext().getPackageName());
        int os = Build.VERSION.SDK_INT;
        // version
        int version = ProtocolUtils.string(cb, app.sdkVersion);
        int vc = app.versionCode;
        // versionName
        int vn = ProtocolUtils.string(cb, app.versionName);
        // channel
        int channel = ProtocolUtils.string(cb, deviceInfo.channel);
        // clientId
        int clientId = ProtocolUtils.string(cb, app.clientId);
        // gameId
        int gameId = ProtocolUtils.string(cb, app.gameId);

        // Every string is created before AppHeader.create starts its table, since FlatBuffers
        // can't nest object creation inside a table.
        cb.finish(AppHeader.create(cb, os, packageName, version, vc, vn, channel, clientId, gameId));
        //endregion

        return toBytes(cb);
    }

    /**
     * Lays out the plain body: key header length and bytes, app header length and bytes, encrypted
     * block length and bytes or a zero length, then the bytes of every segment back to back. The
     * key header records each segment's name, offset within the segment area, length and encrypted
     * flag, so a reader can slice the segments apart. An IOException gives an empty array.
     */
    private byte[] buildPayload() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        // [1] Prepare cipher, encrypt events along the cipher.
        byte[] aesKey = AesKeys.generate();
        byte[] aesIV = null;
        Cipher encryptor = null;

        try {
            encryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV is one cipher block long, 16 bytes for AES, and is filled from the shared
            // SecureRandom.
            aesIV = new byte[encryptor.getBlockSize()];
            random.nextBytes(aesIV);
            IvParameterSpec iv = new IvParameterSpec(aesIV);
            SecretKeySpec key = new SecretKeySpec(aesKey, "AES");
            encryptor.init(Cipher.ENCRYPT_MODE, key, iv);
        } catch (Exception e) {
        }

        FlatBufferBuilder cb = new FlatBufferBuilder();

        // [2] Transform data
        List<Payload> payloads = source.getPayloads();

        // [3] Build head & payload packet
        int segmentCount = payloads.size();
        int[] refs = new int[segmentCount];
        byte[][] segmentData = new byte[segmentCount][];

        int pos = 0, index = 0;
        for (Payload payload : payloads) {
            String name = payload.getName();
            // A null result becomes an empty segment, so the offsets of later segments stay
            // correct.
            byte[] buffer = payload.encode();
            if (buffer == null) {
                buffer = new byte[0];
            }

            // Encrypt buffer
            boolean encrypted = payload.usesRawStream();
            if (encrypted) {
                try {
                    buffer = encryptor.doFinal(buffer);
                } catch (Exception e) {
                    buffer = new byte[0];
                    encrypted = false;
                }
            }

            //[3.1] Write reference to header
            int nameStringRef = ProtocolUtils.string(cb, name);
            // pos is the segment's start within the segment area; e.g., segments of 10 and 25
            // bytes get offsets 0 and 10, and pos ends at 35.
            refs[index] = Segment.create(cb, nameStringRef, pos, buffer.length, encrypted);

            // [3.2] Write buffer
            pos += buffer.length;
            segmentData[index] = buffer;
            ++index;
        }

        KeyPack keyPack = Keys.PUBLIC_KEY;
        // A key pack stored under alex_public_key replaces the built-in one whenever loadKeyPack
        // returns it; the built-in version is passed along in the lookup.
        KeyPack storedPack = ProtocolUtils.loadKeyPack(getContext(), "alex_public_key", keyPack.version);
        if (storedPack != null) {
            keyPack = storedPack;
        }

        // Only the AES key goes through RsaUtils; the IV is placed in the header as plain Base64.
        String encryptedAesKey = Base64.encodeToString(RsaUtils.encrypt(keyPack.key, aesKey),
                Base64.NO_PADDING | Base64.NO_WRAP);
        String aesIVEncoded = Base64.encodeToString(aesIV, Base64.NO_PADDING | Base64.NO_WRAP);

        int keyInfo = KeyInfo.create(cb, (byte) 1, (byte) 1,
                ProtocolUtils.string(cb, encryptedAesKey), keyPack.version,
                ProtocolUtils.string(cb, aesIVEncoded));

        int segments = Header.createSegmentsVector(cb, refs);

        cb.finish(Header.create(cb, keyInfo, segments));
        byte[] keyHeader = toBytes(cb);

        try {
            // Each header is preceded by its length as a four-byte big-endian int, which is how
            // DataOutputStream writes ints.
            dos.writeInt(keyHeader.length);
            dos.write(keyHeader);

            // buildHeader runs here, ahead of buildEncryptedBlock, because it sets config.
            byte[] headerRaw = buildHeader();
            dos.writeInt(headerRaw.length);
            dos.write(headerRaw);

            // [5] Write encrypted packet
            if (source.isEnabled()) {
                byte[] dataRaw = buildEncryptedBlock(encryptor);
                dos.writeInt(dataRaw.length);
                dos.write(dataRaw);
            } else {
                // A zero length marks an absent client block.
                dos.writeInt(0);
            }

            // [6] Write unencrypted packet
            for (int i = 0; i < segmentCount; i++) {
                // Segments carry no length prefix; their sizes and offsets come from the key
                // header.
                dos.write(segmentData[i]);
            }

            return baos.toByteArray();
        } catch (IOException e) {
        }
        return new byte[0];
    }

    @Override
    public String getUrl() {
        // Debug configuration takes precedence over the mode-based choice.
        if (DebugConfig.isEnabled(AppContext.getContext())) {
            return DebugConfig.getUrl();
        }
        if (mode == 0) {
            return settings.getUrl();
        } else if (mode == 1) {
            return settings.getBackupUrl();
        }
        return settings.getUrl();
    }

    @Override
    public String getAppKey() {
        return settings.getAppKey();
    }

    @Override
    public String getReferrer() {
        return null;
    }

    @Override
    public String getName() {
        return "alexAnalytics";
    }

    @Override
    public String getToken() {
        return settings.getToken();
    }

    @Override
    public String getChannel() {
        return settings.getChannel();
    }

    @Override
    public void setRequester(HttpRequester requester) {
        listener = requester;
    }

    @Override
    public String getAdvertisingId(Context context) {
        return "";
    }

    @Override
    public String getSessionId(Context ctx) {
        return settings.getSessionId();
    }

    @Override
    public String getUserId(Context ctx) {
        return settings.getUserId();
    }

    @Override
    public void addHeaders(Request.Builder builder) {
        // Announces the gzip stream that writeTo produces.
        builder.header("Content-Encoding", "gzip");
    }

    @Override
    public byte[] getDeviceData() {
        return DeviceData.collect(getContext());
    }

    @Override
    public List<String> getTags(Context context) {
        return settings.getTags();
    }

    /**
     * Returns an empty array; writeTo here builds the body without calling this method.
     */
    @Override
    protected byte[] encodeBody() throws RequestException {
        return new byte[0];
    }

    @Override
    public byte getVersion() {
        return 8;
    }

    @Override
    public byte getTransformKey() {
        return 0x7f;
    }

    @Override
    protected BitFlags getFlags() {
        BitFlags flags = BitFlags.defaultFlags();
        flags.add(13312);
        return flags;
    }

    @Override
    public void writeTo(okio.BufferedSink directWriter) throws IOException {
        // Setting nowrap to true gives raw deflate with no zlib header or checksum; the gzip stream
        // wraps it in the header and trailer that addHeaders announces. The CRC below covers the
        // uncompressed payload.
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);

        // The body is gathered first, so the size reported below counts all of it, gzip header
        // included, whatever the sink has already sent on.
        okio.Buffer body = new okio.Buffer();
        OutputStream bos = body.outputStream();
        DeflaterOutputStream deflaterOS = new GZIPOutputStream(bos) {
            {
                // Swaps the stream's own default-level deflater for this one.
                def.end();
                def = deflater;
            }
        };
        DataOutputStream dos = new DataOutputStream(deflaterOS);

        byte[] data = buildPayload();

        if (data != null) {
            String url = getUrl();

            CRC32 crc = new CRC32();
            crc.update(data);
            // The cast keeps the low 32 bits of the CRC, so values above Integer.MAX_VALUE are
            // written as negative ints with the same bits.
            int dataCrc = (int) crc.getValue();
            dos.writeByte(8);
            dos.writeByte(0);
            dos.writeInt(data.length);
            dos.writeInt(dataCrc);

            crc.reset();
            // getBytes uses the platform charset, UTF-8 on Android.
            crc.update(getContext().getPackageName().getBytes());
            int packageNameCrc = (int) crc.getValue();
            dos.writeInt(packageNameCrc);
            dos.writeInt(AppUtils.getVersionCode(getContext()));

            dos.writeByte(sourceFlags);

            String deviceId = this.source.getDeviceId();
            if (deviceId == null) {
                deviceId = "";
            }
            // writeBytes writes the low byte of each char with no length prefix; a null id writes
            // nothing.
            dos.writeBytes(deviceId);
            dos.writeInt(this.source.getSendType());

            dos.write(data);
            dos.flush();
            // finish writes the last deflate block and the gzip trailer; end frees the native
            // deflater because the stream is never closed.
            deflaterOS.finish();
            deflater.end();

            long bodySize = body.size();
            // The URL and compressed size reach the timing callback only when both the requester
            // and its callback exist.
            if (listener != null) {
                TimingCallback timingCallback = listener.getTimingCallback();
                if (timingCallback != null) {
                    timingCallback.onTiming(url, bodySize);
                }
            }
            // Nothing reaches the sink until here, so an exception while building leaves it
            // untouched.
            directWriter.writeAll(body);
            directWriter.flush();
        }
    }
}
