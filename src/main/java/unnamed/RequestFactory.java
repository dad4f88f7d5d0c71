package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * An SDK request on the app's Volley queue, built by requestBuilder(..).Method/Url/Json/Success/Fail.build():
 * its body is the common header (phead) with the given JSON's keys; the success listener gets the answer's "data",
 * the fail listener a failed answer (its "msg").
 */
public class RequestFactory {

    private final Context context;
    private final JsonRequest request;

    private RequestFactory(Context context, JsonRequest request) {
        this.context = context;
        this.request = request;
    }

    public static Builder requestBuilder(Context context) {
        return new Builder(context);
    }

    public void request() {
        BaseService.queue(context).add(request);
    }

    public static class Builder {
        private final Context context;
        private int method = Request.Method.POST;
        private String url;
        private JSONObject json;
        private Response2.SuccessListener<JSONObject> success;
        private Response2.ErrorListener fail;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder Method(int method) {
            this.method = method;
            return this;
        }

        public Builder Url(String url) {
            this.url = url;
            return this;
        }

        public Builder Json(JSONObject json) {
            this.json = json;
            return this;
        }

        public Builder Success(Response2.SuccessListener<JSONObject> success) {
            this.success = success;
            return this;
        }

        public Builder Fail(Response2.ErrorListener fail) {
            this.fail = fail;
            return this;
        }

        public RequestFactory build() {
            JSONObject body = RequestUtils.getPostDataWithPhead(context);
            if (json != null) {
                try {
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        body.put(key, json.get(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return new RequestFactory(context, new JsonRequest(method, url, body, response -> {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    success.onResponse(data);
                } else {
                    fail.onErrorResponse(new VolleyError(response.optString("msg", "no data")));
                }
            }, fail));
        }
    }
}
