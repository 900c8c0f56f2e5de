/*
 * Turns an HTTP response into a Boolean ApiResult that is true only for status 200; the body is
 * read as a string and discarded, and a read failure is logged without changing the result.
 */
package analytics.upload;

import android.util.Log;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.quaroro.ApiResult;
import org.quaroro.parser.ResponseParser;

public class BooleanResponseParser extends ResponseParser<Boolean> {

    @Override
    public ApiResult<Boolean> parse(Response response) {
        boolean success = (response.code() == 200);

        try {
            ResponseBody body = response.body();
            body.string();
        } catch (IOException e) {
            Log.e("alex.SimplifyParser", "parser: ", e);
        }

        return new ApiResult<>(success);
    }
}
