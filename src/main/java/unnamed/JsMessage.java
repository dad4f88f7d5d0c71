package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One message of a web page's JS bridge: its params, and the id to answer it under (none: no answer wanted).
 */
public class JsMessage {

    public final String callbackId;
    public final JSONObject params;

    public JsMessage(String callbackId, JSONObject params) {
        this.callbackId = callbackId;
        this.params = params;
    }

    /**
     * False for both null and "".
     */
    public boolean needsCallback() {
        return !TextUtils.isEmpty(callbackId);
    }
}
