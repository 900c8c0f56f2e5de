/*
 * Request body that uploads LogRecord data as one JSON object, compressed with raw deflate at best
 * compression and then passed through a TransformOutputStream keyed 0x7f; it is built once in the
 * constructor and written unchanged. The channel "mpasdk" gets a metadata set with device maker
 * and model, while every other channel gets client, ad and token ids, network type and a retry
 * number instead. The URL is the settings log URL, given a trailing slash, followed by the channel
 * name.
 */
package analytics.upload;

import android.os.Build;
import android.text.TextUtils;

import data.event.model.LogRecord;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import okhttp3.MediaType;

import org.base.app.AppContext;
import org.base.app.util.AdIdInfo;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quaroro.io.TransformOutputStream;
import org.quaroro.request.BaseRequest;
import org.quaroro.util.ProtocolUtils;
import org.stat.core.Settings;
import org.stat.core.util.DeviceUtils;
import org.app.core.util.NetworkUtils;

public class LogRequestBody extends BaseRequest {

    private byte[] body = new byte[0];
    private String channel;
    private int retryCount;
    private Settings setting;
    private String tokenId;

    public LogRequestBody(List<LogRecord> list, String channel, String id, int retryCount, Settings settings) {
        try {
            this.channel = channel;
            this.setting = settings;
            this.retryCount = retryCount;
            this.tokenId = id;
            // The fields are set before buildBody because it reads channel, tokenId and
            // retryCount; if it throws, body keeps its empty array, so contentLength is 0 and
            // writeTo sends nothing.
            this.body = buildBody(list);
        } catch (IOException e) {
        }
    }

    @Override
    public String getUrl() {
        // Missing settings or an empty log URL yields an empty string instead of a URL.
        if (setting == null || TextUtils.isEmpty(setting.getLogUrl())) {
            return "";
        }
        String baseUrl = setting.getLogUrl();
        // For example, base "a/b" and channel "c" give "a/b/c"; a base already ending in a slash
        // gets no second one.
        String url = withTrailingSlash(baseUrl) + channel;
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return ProtocolUtils.buildUrl(AppContext.getContext(), url);
    }

    private String withTrailingSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    @Override
    public long contentLength() {
        return body.length;
    }

    @Override
    public String getName() {
        return "simplify_channel";
    }

    private byte[] buildBody(List<LogRecord> list) throws IOException {
        ByteArrayOutputStream baseArrayStream = new ByteArrayOutputStream();
        Deflater deflater;
        DeflaterOutputStream deflaterOutputStream;
        deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
        // The deflater writes into the transform stream, so bytes are compressed first and
        // transformed after; nowrap true drops the zlib header and checksum.
        deflaterOutputStream = new DeflaterOutputStream(new TransformOutputStream(baseArrayStream, (byte) 0x7f), deflater);
        if ("mpasdk".equals(this.channel)) {
            JSONObject metaData = new JSONObject();
            // 拼装固定字段
            try {
                metaData.put("cid", AppContext.getClientId());
                metaData.put("pkg", AppContext.getContext().getPackageName());
                metaData.put("sdk", Build.VERSION.SDK_INT);
                metaData.put("vc", AppContext.getVersionCode());
                metaData.put("vn", AppContext.getVersionName());
                metaData.put("ot", "1");
                metaData.put("ai", AppContext.getAppId());
                metaData.put("mf", Build.MANUFACTURER);
                metaData.put("md", Build.MODEL);

                // data 数据
                JSONArray rowArray = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    LogRecord record = list.get(i);
                    rowArray.put(record.getData());
                }
                metaData.put("data", rowArray);
            } catch (JSONException e) {
            }

            // getBytes uses the platform charset, UTF-8 on Android; finish writes the last
            // compressed block and end frees the native deflater, which DeflaterOutputStream
            // doesn't release for a deflater passed in.
            deflaterOutputStream.write(metaData.toString().getBytes());
            deflaterOutputStream.flush();
            deflaterOutputStream.finish();
            deflater.end();
        } else {
            JSONObject metaData = new JSONObject();
            // 拼装固定字段
            try {
                metaData.put("client_id", AppContext.getClientId());
                metaData.put("ocid", AppContext.getOcid());
                metaData.put("aid", AdIdInfo.getAdId());
                metaData.put("pkg_name", AppContext.getContext().getPackageName());
                metaData.put("token_id", this.tokenId);
                metaData.put("vc", AppContext.getVersionCode());
                metaData.put("nt", NetworkUtils.getNetworkType(AppContext.getContext()));//network type

                // The retry number is sent counting from 1, e.g., retryCount 0 sends 1.
                metaData.put("rc", this.retryCount + 1);
                metaData.put("os_type", "1");
                metaData.put("app_id", AppContext.getAppId());
                // data 数据
                JSONArray rowArray = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    LogRecord record = list.get(i);
                    rowArray.put(record.getData());
                }
                metaData.put("data", rowArray);
            } catch (JSONException e) {
            }
            // Same finishing steps as the mpasdk branch, applied to this branch's JSON.
            deflaterOutputStream.write(metaData.toString().getBytes());
            deflaterOutputStream.flush();
            deflaterOutputStream.finish();
            deflater.end();
        }
        return baseArrayStream.toByteArray();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public void writeTo(okio.BufferedSink sink) throws IOException {
        // Writes the prebuilt bytes, so every call sends the same content that contentLength
        // reported.
        sink.write(this.body);
        sink.flush();
    }
}
