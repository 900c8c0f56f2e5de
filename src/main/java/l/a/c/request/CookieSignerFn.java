/*
 * One-argument Kotlin function installed as ApiRequest's cookie signer. It passes the
 * "tuctucaremac=" string and the application context to AppConfig.lookup and returns the result as
 * the Cookie header value, where null means no header.
 */
package l.a.c.request;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.base.app.AppContext;

final class CookieSignerFn extends Lambda<String> implements Function1<String, String> {
    public static final CookieSignerFn INSTANCE;

    @Override
    public final String invoke(String params) {
        Intrinsics.checkNotNullParameter(params, "params");
        Context context = AppContext.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext()");
        return AppConfig.lookup(AppConfig.INSTANCE, context, params);
    }

    CookieSignerFn() {
        super(1);
    }

    static {
        INSTANCE = new CookieSignerFn();
    }
}
