/*
 * Base for upload segments built as a FlatBuffers table: encode lets the subclass fill a builder
 * through writeBody, then writes the finished bytes through a TransformOutputStream keyed with
 * 0x7f, or through a plain pass-through stream when usesRawStream is true, and returns what was
 * collected. Its own usesRawStream returns false, so EventPayload and StatesPayload, which don't
 * override it, take the transform path.
 */
package analytics.upload;

import com.google.flatbuffers.FlatBufferBuilder;

import org.quaroro.io.TransformOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 域服务接口需要加密或压缩的（通过流工具转换）数据段内容Base实现
 */
public abstract class EncodedPayload extends Payload {

    /***
     * 写一个数据段内容
     */
    protected abstract void writeBody(FlatBufferBuilder encoder);

    /***
     * 将数据段内容编码
     */
    @Override
    public final byte[] encode() {
        FlatBufferBuilder encoder = new FlatBufferBuilder();
        writeBody(encoder);
        ByteBuffer bb = encoder.dataBuffer();
        // FlatBufferBuilder fills its buffer from the end, so the finished data starts at the
        // buffer's position and runs offset() bytes; e.g., a 1024-byte buffer holding 40 bytes of
        // data has position 984.
        int offset = bb.position();
        byte[] buffer = bb.array();
        int length = encoder.offset();

        //create stream and transform data.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FilterOutputStream os;

        // The choice of stream only changes how the bytes are written, not which bytes are taken
        // from the builder.
        if (usesRawStream()) {
            os = new FilterOutputStream(baos);
        } else {
            os = new TransformOutputStream(baos, (byte) 0x7f);
        }

        try {
            try {
                os.write(buffer, offset, length);
                os.flush();
                return baos.toByteArray();
            } catch (IOException e) {
            }
        } finally {
            try {
                os.close();
            } catch (IOException e) {
            }
        }
        // Reached only when the write or flush throws; UploadRequest.buildPayload turns a null
        // into an empty segment.
        return null;
    }

    @Override
    protected boolean usesRawStream() {
        return false;
    }
}
