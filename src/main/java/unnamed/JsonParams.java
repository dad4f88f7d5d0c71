/*
 * Holds a Gson JsonObject that subclasses fill; toJsonString serializes it as it currently stands.
 */
package unnamed;

import com.google.gson.JsonObject;

public class JsonParams {
    protected JsonObject params;

    public JsonParams() {
        params = new JsonObject();
    }

    public String toJsonString() {
        return params.toString();
    }
}
