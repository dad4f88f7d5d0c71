package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A request (a POST unless given) of a JSON body whose JSON answer goes to the success listener. A failed answer reaches the
 * error listener as a VolleyError carrying the server's "msg".
 */
public class JsonRequest extends JsonObjectRequest {

    /**
     * Read when Volley asks for the content type, so set it before the request is queued.
     */
    private boolean jsonContentType = true;

    public JsonRequest(String url, JSONObject body, ResponseListeners.SuccessListener<JSONObject> listener, ResponseListeners.ErrorListener errorListener) {
        this(Method.POST, url, body, listener, errorListener);
    }

    /**
     * A request with another of Volley's methods (Request.Method).
     */
    public JsonRequest(int method, String url, JSONObject body, ResponseListeners.SuccessListener<JSONObject> listener, ResponseListeners.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }

    /**
     * True sends the body as application/json, false as plain text.
     */
    public void setContentType(boolean json) {
        this.jsonContentType = json;
    }

    @Override
    public String getBodyContentType() {
        // The JSON type comes from JsonObjectRequest itself.
        return jsonContentType ? super.getBodyContentType() : "text/plain; charset=utf-8";
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        NetworkResponse response = volleyError.networkResponse;
        // No answer or no body (for example a timeout) leaves the error unchanged.
        if (response == null || response.data == null) {
            return volleyError;
        }
        try {
            // The body is read as UTF-8 JSON. A non-JSON body, or one without "msg", keeps the
            // original error.
            String msg = new JSONObject(new String(response.data, StandardCharsets.UTF_8)).optString("msg");
            // The new error keeps the original as its cause.
            return msg.isEmpty() ? volleyError : new VolleyError(msg, volleyError);
        } catch (Exception e) {
            return volleyError;
        }
    }
}
