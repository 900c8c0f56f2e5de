/*
 * Zero-argument Kotlin function that ApiRequest invokes for each request to build the base_info
 * object, which JsonFields.putBaseInfo fills; a JSONException is printed, and whatever had already
 * been put is still returned.
 */
package l.a.c.request;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.json.JSONException;
import org.json.JSONObject;

import lib.app.common.request.util.JsonFields;

final class BaseInfoProvider extends Lambda<JSONObject> implements Function0<JSONObject> {
    public static final BaseInfoProvider INSTANCE;

    @Override
    public final JSONObject invoke() {
        JSONObject target = new JSONObject();
        try {
            JsonFields.putBaseInfo(target);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return target;
    }

    BaseInfoProvider() {
        super(0);
    }

    static {
        BaseInfoProvider provider = new BaseInfoProvider();
        INSTANCE = provider;
    }
}
