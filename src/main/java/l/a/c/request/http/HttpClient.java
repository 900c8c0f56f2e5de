/*
 * Executes one HTTP request through the shared OkHttp client and reports the outcome in an
 * HttpResult instead of throwing. execute builds a RequestTask and runs its performRequest on the
 * calling thread. The task adds injected and caller headers, encodes the body for POST modes with
 * PayloadBuilder, and decodes the response by mode through ResponseReader. The singleton is
 * created once with the application context, which HeaderInjector receives on every request;
 * resultCode tells how far the exchange got, and httpCode carries the status or a negative
 * transport code.
 */
package l.a.c.request.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http2.StreamResetException;
import okhttp3.internal.connection.RouteException;

import org.common.io.util.StreamUtils;
import org.quaroro.HeaderInjector;

public class HttpClient {

    private final HashMap<String, Callback> callbacks;

    public static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    public interface Callback {
        void onResult(HttpResult result);
    }

    private static volatile HttpClient instance;
    private Context context;

    private HttpClient() {
        callbacks = new HashMap<>();
    }

    /**
     * The instance is published only after its context is assigned.
     */
    public static HttpClient getInstance(Context context) {
        // Double-checked creation: the volatile field plus the class lock yield a single instance,
        // and later calls ignore their context argument.
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    HttpClient client = new HttpClient();
                    client.context = context.getApplicationContext();
                    instance = client;
                }
            }
        }
        return instance;
    }

    /**
     * resultCode is 0 for success with a body, -2 for no response, -3 for an exception while
     * reading, -5 for a non-2xx status and -6 for an empty body. httpCode is the status, -2 when
     * OkHttp reported -1, or a classifyError code when the call threw.
     */
    public static class HttpResult {
        public int resultCode = -1;

        public int httpCode = -1;

        public byte[] body;
    }

    /**
     * Maps a failed call's exception to a negative httpCode from -10 to -17; any other exception
     * leaves httpCode at -1. A ConnectException, being a SocketException, ends up as -14.
     */
    private void classifyError(HttpResult result, Exception e) {
        if (e instanceof SocketTimeoutException) {
            result.httpCode = -10;
        } else if (e instanceof UnknownHostException) {
            result.httpCode = -11;
        } else if (e instanceof UnknownServiceException) {
            result.httpCode = -12;
        } else if (e instanceof ProtocolException) {
            result.httpCode = -13;
        } else if (e instanceof SocketException) {
            result.httpCode = -14;
        } else if (e instanceof SSLException) {
            result.httpCode = -15;
        } else if (e instanceof StreamResetException) {
            result.httpCode = -16;
        } else if (e instanceof RouteException) {
            result.httpCode = -17;
        }
    }

    private class RequestTask implements Callable<HttpResult> {

        private final String url;

        private ArrayMap<String, String> headers;

        private final int mode;

        private byte[] body;

        /**
         * The headers are copied, so later changes to the caller's map do not affect this task.
         */
        RequestTask(String url, byte[] body, int mode, ArrayMap<String, String> headers) {
            this.url = url;
            this.body = body;
            this.mode = mode;
            if (null != headers) {
                this.headers = new ArrayMap<String, String>(headers);
            }
        }

        // 1 表示 GET（模式 4、5），0 表示 POST
        private int requestMethod() {
            int method;
            if (mode == 4 || mode == 5) {
                method = 1;
            } else {
                method = 0;
            }
            return method;
        }

        /**
         * Mode 2 XOR-frames the body with version 5 and key 0x5E, and mode 1 deflates it and adds
         * a two-byte length. Any other POST mode sends the bytes as given, and null stays null.
         */
        private byte[] encodeBody(byte[] data) {
            if (null == data) {
                return null;
            }
            PayloadBuilder payloadBuilder = new PayloadBuilder(data);
            switch (mode) {
                case 2:
                    payloadBuilder.frame(5, 0x5E);
                    break;
                case 1:
                    payloadBuilder.compress().prefixLength();
                    break;
                default:
                   break;
            }
            return payloadBuilder.getData();
        }

        /**
         * Response decoding mirrors the request encoding for modes 1 and 2. The stream is already
         * un-gzipped when the server sent Content-Encoding gzip.
         */
        private byte[] readBody(InputStream in) {
            if (null == in) {
                return null;
            }
            switch (mode) {
                case 1:
                    return ResponseReader.readCompressed(in);
                case 2:
                    return ResponseReader.readFramed(in);
                default:
                    return ResponseReader.readPlain(in);
            }
        }

        private HttpResult performRequest()  {
            HttpResult result = new HttpResult();
            FilterInputStream inputStream = null;
            Response response = null;
            OkHttpClient client = OkHttpClientFactory.getClient();
            Request.Builder builder = new Request.Builder();
            // Injected headers come first and caller headers are appended with addHeader, so a
            // name present in both is sent twice rather than replaced.
            HeaderInjector.addHeaders(context, builder);
            if (headers != null) {
                for (int i = 0; i < headers.size(); i++) {
                    builder.addHeader(headers.keyAt(i), headers.valueAt(i));
                }
            }
            Request request;
            RequestBody requestBody;
            // GET modes 4 and 5 send no body, so the body argument is ignored for them.
            if (requestMethod() == 1) {
                builder.url(url);
            } else {
                byte[] sendBody = encodeBody(body);
                requestBody = RequestBody.create(OCTET_STREAM, sendBody);
                builder.url(url).post(requestBody);
            }
            request = builder.build();
            CountingInputStream countingInputStream;
            try {
                // Transport exceptions are caught here, so response stays null and the method
                // returns resultCode -2 with the httpCode set by classifyError.
                response = OkHttpClientFactory.execute(client, request);
            } catch (Exception e) {
                classifyError(result, e);
            }

            if (response == null) {
                result.resultCode = -2;
                return result;
            }

            onResponse(response);
            int httpCode = response.code();
            if (httpCode == -1) {
                result.httpCode = -2;
            } else {
                result.httpCode = httpCode;
            }

            // Only 2xx statuses read a body; any other status closes the response at once with
            // resultCode -5.
            if (httpCode >= 200 && httpCode < 300) {
                result.resultCode = 0;
            } else {
                result.resultCode = -5;
                response.close();
            }

            if (result.resultCode == 0) {
                try {
                    ResponseBody body = response.body();
                    // The counter wraps the body stream as OkHttp delivers it, and the gzip
                    // decoder wraps the counter, so the count is taken before decompression here.
                    countingInputStream = new CountingInputStream(body.byteStream());
                    if (OkHttpClientFactory.isGzip(response)) {
                        inputStream = new GZIPInputStream(countingInputStream);
                    } else {
                        inputStream = countingInputStream;
                    }

                    result.body = readBody(inputStream);
                    // A null or empty decoded body is reported as -6 even with a 2xx status.
                    if (result.body != null && result.body.length > 0) {
                        result.resultCode = 0;
                    } else {
                        result.resultCode = -6;
                    }

                    response.close();
                } catch (Exception e) {
                    // Any read or decode failure becomes -3, and the finally block closes the
                    // input stream in every case.
                    result.resultCode = -3;
                } finally {
                    StreamUtils.closeInput(inputStream);
                }
            }

            return result;
        }

        @Override
        public HttpResult call() throws Exception {
            HttpResult result;
            Callback callback = null;
            try {
                result = performRequest();
            } catch (Exception e) {
                result = new HttpResult();
                result.resultCode = -3;
            }

            if (!TextUtils.isEmpty(url)) {
                callback = callbacks.get(url);
            }

            if (null != callback) {
                callback.onResult(result);
            }

            return result;
        }

        private void onResponse(final Response response) {

        }

    }

    /**
     * Runs performRequest directly on the calling thread, so the url callbacks consulted in call()
     * are not invoked.
     */
    public HttpResult execute(String url, byte[] body, int mode, ArrayMap<String, String> headers){
        return new RequestTask(url, body, mode, headers).performRequest();
    }

}
