package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON building without checked exceptions.
 */
public class JsonUtils {

    public static JSONObject newObject() {
        return new JSONObject();
    }

    /** The object under key, or null. */
    public static JSONObject getJSONObject(JSONObject json, String key) {
        // Also null when the value is present but not an object.
        return json == null ? null : json.optJSONObject(key);
    }

    /** Puts a value (a null one removes the key); a value JSON can't hold (NaN) is left out. */
    public static void put(JSONObject json, String key, Object value) {
        try {
            // Throws for a null key or a NaN or infinite number. That is logged and swallowed, so
            // callers never see it.
            json.put(key, value);
        } catch (JSONException e) {
            ContentLogUtils.error("JsonUtils", "not put: " + key, e);
        }
    }
}
