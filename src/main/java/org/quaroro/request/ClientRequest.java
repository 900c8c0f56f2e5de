/*
 * Base of requests that identify the client. Subclasses supply the identity values, device data,
 * body bytes and their own headers through the abstract methods. The shared code fixes the content
 * type and the order of the headers.
 */
package org.quaroro.request;

import android.content.Context;

import java.util.List;

import l.a.c.request.RequestException;

import okhttp3.MediaType;
import okhttp3.Request;

import org.quaroro.BitFlags;

/**
 * A request that carries the client's identity: app key, token, channel, ids and device data.
 */
public abstract class ClientRequest extends BaseRequest {

    /**
     * Kept from construction; getContext returns it, and ProtocolUtils.serialize passes it to the
     * id getters.
     */
    private final Context context;

    public ClientRequest(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract String getAppKey();

    public abstract String getReferrer();

    public abstract String getToken();

    public abstract String getChannel();

    public abstract String getAdvertisingId(Context context);

    public abstract String getSessionId(Context context);

    public abstract String getUserId(Context context);

    public abstract List<String> getTags(Context context);

    public abstract byte[] getDeviceData();

    public abstract void addHeaders(Request.Builder builder);

    /**
     * Unlike the other getters, this one may throw RequestException.
     */
    protected abstract byte[] encodeBody() throws RequestException;

    public abstract byte getVersion();

    public abstract byte getTransformKey();

    protected abstract BitFlags getFlags();

    @Override
    public MediaType contentType() {
        // Every client request body is sent as raw octets.
        return MediaType.parse("application/octet-stream");
    }

    /** Common headers first, then the request's own. */
    @Override
    public void applyHeaders(Context context, Request.Builder builder) {
        // The super call adds the common headers through HeaderInjector first, so addHeaders runs
        // second and builds on them.
        super.applyHeaders(context, builder);
        addHeaders(builder);
    }
}
