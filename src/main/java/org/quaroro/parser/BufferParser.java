/*
 * Adapts the response body to a ByteBuffer so subclasses parse bytes instead of the response.
 */
package org.quaroro.parser;

import android.content.Context;

import java.io.IOException;
import java.nio.ByteBuffer;

import okhttp3.Response;

import org.quaroro.ApiResult;

/**
 * Reads the whole body into a buffer and hands it to parseBuffer.
 */
public abstract class BufferParser extends ResponseParser<Object> {

    protected final Context context;

    public BufferParser(Context context) {
        this.context = context;
    }

    @Override
    public ApiResult<Object> parse(Response response) throws IOException {
        // bytes() reads the whole body into memory and consumes it, so the body cannot be read
        // again.
        ByteBuffer buf = ByteBuffer.wrap(response.body().bytes());
        // Whatever parseBuffer returns, null included, is wrapped in a new ApiResult.
        return new ApiResult<>(parseBuffer(buf));
    }

    protected abstract Object parseBuffer(ByteBuffer buf);
}
