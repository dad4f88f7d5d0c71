/*
 * Builds the answer to a JS bridge call: callbackId sets the id, put collects params, and sendTo
 * completes the message and sends its text through the binder.
 */
package unnamed;

import com.bytedance.sdk.dp.proguard.jsbridge.WebJsBinder;

import org.json.JSONObject;

/**
 * The app's answer to a web page's JS bridge call: {"__msg_type": "callback", "__callback_id", "__params"}.
 */
public class JsResponse {

    private final JSONObject message = JsonUtils.newObject();
    private final JSONObject params = JsonUtils.newObject();

    public static JsResponse create() {
        return new JsResponse();
    }

    public JsResponse callbackId(String callbackId) {
        JsonUtils.put(message, "__callback_id", callbackId);
        return this;
    }

    public JsResponse put(String key, Object value) {
        JsonUtils.put(params, key, value);
        return this;
    }

    public void sendTo(WebJsBinder binder) {
        // The type and params are set only at send time, so every put made before sendTo is
        // included; a null binder means nothing is sent.
        JsonUtils.put(message, "__msg_type", "callback");
        JsonUtils.put(message, "__params", params);
        if (binder != null) {
            binder.send(message.toString());
        }
    }
}
