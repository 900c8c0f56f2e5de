/*
 * Builds and sends a signed JSON request synchronously. send creates a JSON object, adds optional
 * base_info from the installed provider and lets the caller fill it. Its UTF-8 bytes go to
 * Encryptor, and the resulting value is sent as the tuctucaremac query parameter and, through the
 * optional cookie signer, as the Cookie header. The body goes through HttpClient in mode 1, and
 * the outcome becomes RequestResult.Success with the response text or RequestResult.Failure with a
 * negative code. The two static providers are set through setBaseInfoProvider and setCookieSigner,
 * which AppConfig.configure calls.
 */
package l.a.c.request;

import android.content.Context;
import android.util.ArrayMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import lib.app.common.request.util.DeviceInfo;
import lib.app.common.request.util.Encryptor;
import l.a.c.request.http.HttpClient;

import org.base.app.AppContext;
import org.json.JSONObject;

public final class ApiRequest {
    /**
     * Installed by setBaseInfoProvider; when it is null or returns null, no base_info key is
     * added.
     */
    private static  Function0<? extends JSONObject> baseInfoProvider;
    private static  Function1<? super String, String> cookieSigner;

    /**
     * Runs on the calling thread and blocks for the whole HTTP exchange. Failures in the HTTP step
     * come back as Failure values. Anything thrown earlier, from the argument checks, JSON puts,
     * requestDataFill or the encryptor, escapes unchanged through rethrow.
     */
    public static final RequestResult send(String url, Function1<? super JSONObject, Unit> requestDataFill) throws RequestException {
        try {
            Intrinsics.checkNotNullParameter(url, "url");
            Intrinsics.checkNotNullParameter(requestDataFill, "requestDataFill");
            Context context = AppContext.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext()");
            DeviceInfo.INSTANCE.init(context);
            JSONObject requestData = new JSONObject();
            if (baseInfoProvider != null) {
                Function0<? extends JSONObject> provider = baseInfoProvider;
                JSONObject baseInfo = provider != null ? provider.invoke() : null;
                if (baseInfo != null) {
                    requestData.put("base_info", baseInfo);
                }
            }

            // The caller fills the request after base_info has been put, so it can overwrite that
            // key.
            requestDataFill.invoke(requestData);
            Encryptor encryptor = Encryptor.INSTANCE;
            String string = requestData.toString();
            Intrinsics.checkNotNullExpressionValue(string, "requestData.toString()");
            byte[] bytes = string.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            String mac = encryptor.encrypt(bytes);
            ArrayMap headers = new ArrayMap();
            String cookie;
            if (cookieSigner != null) {
                Function1<? super String, String> signer = cookieSigner;
                // The signer receives "tuctucaremac=" followed by the value; a null return leaves
                // the request without a Cookie header.
                cookie = signer != null ? signer.invoke("tuctucaremac=" + mac) : null;
                if (cookie != null) {
                    headers.put("Cookie", cookie);
                }
            }
                String requestUrl = url + "?tuctucaremac=" + mac;
            try {
                HttpClient client = HttpClient.getInstance(AppContext.getApplicationContext());
                // requestData is not changed after the value was computed, so this second
                // serialization yields the same bytes the value was derived from.
                String dataString = requestData.toString();
                Intrinsics.checkNotNullExpressionValue(dataString, "requestData.toString()");
                byte[] postData = dataString.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(postData, "this as java.lang.String).getBytes(charset)");

                // 1：POST 模式，请求体经 Deflate 压缩并加两个字节的长度前缀
                // 2：POST 模式，请求体异或后加上版本、长度与 CRC32 帧头
                // 4、5：GET 方法
                HttpClient.HttpResult httpResult = client.execute(requestUrl, postData, 1, headers);
                if (httpResult  == null) {
                    return new RequestResult.Failure(new RequestException(-996, "exception on requestSync get null"));
                }

                RequestResult response;
                // Any code other than 200 fails with -993 and the code as its message, including
                // other 2xx codes and the negative transport codes set by HttpClient.
                if (httpResult.httpCode != 200) {
                    response = new RequestResult.Failure(new RequestException(-993, String.valueOf(httpResult.httpCode)));
                } else {
                    String responseText = httpResult.body  != null ? new String(httpResult.body , Charsets.UTF_8) : null;
                    // A 200 with a missing or empty body, as when HttpClient reports a read
                    // failure, becomes -997.
                    response = responseText == null || responseText.isEmpty() ? new RequestResult.Failure(new RequestException(-997, "exception on convert response stream to utf-8 string")) : new RequestResult.Success(responseText);
                }

                return response;
            } catch (Exception e) {
                return new RequestResult.Failure(new RequestException(-998, e.getMessage() != null ? e.getMessage() : "exception on requestSync"));
            }
        } catch (Throwable t) {
            // 原样抛出（包括 JSONException 等受检异常），不做包装
            throw rethrow(t);
        }
    }

    public static final void setBaseInfoProvider(Function0<? extends JSONObject> provider) {
        baseInfoProvider = provider;
    }

    public static final void setCookieSigner(Function1<? super String, String> signer) {
        cookieSigner = signer;
    }

    /**
     * The generic cast lets any Throwable, checked or not, be thrown without wrapping, because T
     * is inferred as an unchecked type at the call site. The return type exists only so callers
     * can write "throw rethrow(t)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
