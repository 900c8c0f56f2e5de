package l.a.c.request;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import org.prop.core.util.PropertyFile;

/**
 * Holds the host and product id; configure also installs the base info provider and cookie signer
 * into ApiRequest.
 */
public final class AppConfig {
    private static String host = "vendor.example";
    private static String productId = "1";
    public static final AppConfig INSTANCE;

    private final String buildBaseUrl() {
        return "https://shop." + host + '/';
    }

    public final String getHost() {
        String defaultUrl = this.buildBaseUrl();
        // The property file value overrides the host built from configure; the built URL is used
        // when it is absent.
        String val = PropertyFile.read("ai_common_host.prop", "ai.host", defaultUrl);
        return val != null? val : defaultUrl;
    }

    public final String getProductId() {
        return productId;
    }

    /**
     * Until this runs ApiRequest sends requests without base_info or a Cookie header.
     */
    public final void configure(String host, String productId) {
        Intrinsics.checkNotNullParameter(host, "host");
        Intrinsics.checkNotNullParameter(productId, "productId");
        this.host = host;
        this.productId = productId;
        ApiRequest.setBaseInfoProvider(BaseInfoProvider.INSTANCE);
        ApiRequest.setCookieSigner(CookieSignerFn.INSTANCE);
    }

    public static final String lookup(AppConfig config, Context context, String key) {
        return config.buildCookie(context, key);
    }

    private AppConfig() {
    }

    static {
        INSTANCE = new AppConfig();
    }

    private final String buildCookie(Context context, String params) {
        return null;
    }
}
