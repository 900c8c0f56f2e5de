/*
 * Reads the upload reply as a FlatBuffers UploadResponse and returns true only when the code is 0,
 * the result type is 1 and the UploadResult's success field is set. A success also tells the
 * source to clear its pending data.
 */
package analytics.upload;

import android.content.Context;
import android.util.Log;

import analytics.schema.UploadResponse;
import analytics.schema.UploadResult;

import org.quaroro.parser.BufferParser;

import java.nio.ByteBuffer;

/**
 * 事件日志上传返回结果处理器
 */
public class ValidationParser extends BufferParser {

    private final PayloadSource source;

    public ValidationParser(Context context, PayloadSource source) {
        super(context);
        this.source = source;
    }

    @Override
    protected Object parseBuffer(ByteBuffer buf) {
        return validate(buf);
    }

    protected Boolean validate(ByteBuffer buf) {
        UploadResponse r = UploadResponse.fromBuffer(buf);
        // Code 12 only logs a warning; the method still returns false for it.
        if (r.code() == 12) {
            Log.e("WARN!!!", "AppId Error, Please reconfirm");
        }

        if (r.code() == 0 && r.resultType() == 1) {
            UploadResult result = new UploadResult();
            // A missing result table falls through to false.
            if (r.result(result) != null) {
                boolean success = result.success();
                result.uploadInterval();
                result.batchSize();
                result.maxCacheSize();
                result.retryCount();
                result.retryInterval();

                if (success) {
                    // Clearing happens only on success, so a failed reply leaves the source's data
                    // as it is.
                    source.clearPending();
                }
                return success;
            }
        }
        return false;
    }
}
