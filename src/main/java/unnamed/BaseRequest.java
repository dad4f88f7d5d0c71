package unnamed;

import android.content.Context;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A request to one of the SDK's services. Its body is the given JSON plus the common header ("phead").
 */
public abstract class BaseRequest {

    protected final Context mContext;

    protected BaseRequest(Context context) {
        mContext = context;
    }

    /**
     * The service's name, part of its URLs.
     */
    protected abstract String getServiceName();

    /**
     * The URL of one of the service's functions, on the SDK host.
     */
    protected String getUrl(String function) {
        return HostProvider.getUrl(HostProvider.getHostSdkYingzhong(), getServiceName(), function);
    }

    protected RequestBuilder requestBuilder() {
        return new RequestBuilder(mContext);
    }

    /**
     * Builds a request: Url, Json, Success, Fail, Method, then build().request() queues it on the app's Volley queue.
     */
    public static class RequestBuilder {
        private final Context context;
        private String url;
        /**
         * The defaults are an empty body and POST, so a builder without Json or Method sends only
         * the header by POST.
         */
        private JSONObject json = new JSONObject();
        private ResponseListeners.SuccessListener<JSONObject> success;
        private ResponseListeners.ErrorListener fail;
        private int method = Request.Method.POST;

        RequestBuilder(Context context) {
            this.context = context;
        }

        public RequestBuilder Url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder Json(JSONObject json) {
            this.json = json;
            return this;
        }

        public RequestBuilder Success(ResponseListeners.SuccessListener<JSONObject> success) {
            this.success = success;
            return this;
        }

        public RequestBuilder Fail(ResponseListeners.ErrorListener fail) {
            this.fail = fail;
            return this;
        }

        /**
         * Volley's method number (1 = POST).
         */
        public RequestBuilder Method(int method) {
            this.method = method;
            return this;
        }

        /**
         * Adds the common header to the body.
         */
        public RequestBuilder build() {
            // The header comes first and the given keys are copied over it, so a given key with a
            // header's name replaces the header's value.
            JSONObject body = RequestUtils.getPostDataWithPhead(context);
            try {
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    body.put(key, json.get(key));
                }
            } catch (JSONException e) {
                // A failing key ends the copy. Keys after it are left out, and the request still
                // goes with the body built so far.
                e.printStackTrace();
            }
            // Json called after build replaces the merged body and drops the header. Call build
            // once, after Json.
            json = body;
            return this;
        }

        public void request() {
            // Without build, the body is sent without the common header.
            BaseService.queue(context).add(new JsonRequest(method, url, json, success, fail));
        }
    }
}
