/*
 * Copies the fields of the request DeviceInfo singleton and the AppConfig product id into a JSON
 * object. DeviceInfo.init must run first, or every device value is null.
 */
package lib.app.common.request.util;

import l.a.c.request.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes the base_info fields: DeviceInfo's values and the product id.
 */
public final class JsonFields {
    private JsonFields() {
    }

    public static void putBaseInfo(JSONObject json) throws JSONException {
        DeviceInfo info = DeviceInfo.INSTANCE;
        // Android's JSONObject.put with a null value removes the key, so a null field leaves that
        // key out.
        json.put("package_name", info.packageName);
        json.put("version_name", info.versionName);
        json.put("model", info.model);
        json.put("os_version", info.osRelease);
        json.put("language", info.language);
        json.put("product_id", AppConfig.INSTANCE.getProductId());
    }
}
