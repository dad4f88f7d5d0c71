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
    protected abstract String getFunName();

    protected abstract String getUrl(String function);

    protected RequestBuilder requestBuilder() {
        return new RequestBuilder();
    }

    public class RequestBuilder {
        private String url;
        private JSONObject json = new JSONObject();
        private Response2.SuccessListener<JSONObject> success;
        private Response2.ErrorListener fail;
        private int method = Request.Method.POST;

        public RequestBuilder Url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder Json(JSONObject json) {
            this.json = json;
            return this;
        }

        public RequestBuilder Success(Response2.SuccessListener<JSONObject> success) {
            this.success = success;
            return this;
        }

        public RequestBuilder Fail(Response2.ErrorListener fail) {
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
        public RequestBuilder build() throws JSONException {
            JSONObject body = RequestUtils.getPostDataWithPhead(mContext);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                body.put(key, json.get(key));
            }
            json = body;
            return this;
        }

        public void request() {
            BaseService.queue(mContext).add(new JsonRequest(method, url, json, success, fail));
        }
    }
}
