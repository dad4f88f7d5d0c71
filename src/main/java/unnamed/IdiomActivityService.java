/*
 * Each endpoint starts its body from RequestUtils.getPostDataWithPhead, adds its own fields, and
 * hands it to post. post builds the URL from the debug flag, path and service name, wraps the body
 * with getParamJsonObject, and queues a JsonRequest on the inherited requestQueue. It returns a
 * RequestHandle for that request, and the answer goes to the given listeners.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The app's activity service: the start's attribution (appStart), the app's settings (appInfo), the WeChat details
 * of the withdraw account, and the token for the avatar storage. Each body is the common header, plus its data.
 */
public class IdiomActivityService extends BaseService {

    public IdiomActivityService(Context context) {
        super(context);
    }

    public RequestHandle appStart(ResponseListeners.SuccessListener<JSONObject> listener, ResponseListeners.ErrorListener errorListener) {
        return post("/api/attribution/appStart", RequestUtils.getPostDataWithPhead(context), listener, errorListener);
    }

    public RequestHandle appInfo(ResponseListeners.SuccessListener<JSONObject> listener, ResponseListeners.ErrorListener errorListener) {
        return post("/api/app/info", RequestUtils.getPostDataWithPhead(context), listener, errorListener);
    }

    public RequestHandle withdrawUpdateAccount(WxUserInfo wxUserInfo, ResponseListeners.SuccessListener<JSONObject> listener, ResponseListeners.ErrorListener errorListener) throws JSONException {
        JSONObject body = RequestUtils.getPostDataWithPhead(context);
        // fastjson turns the bean into a map-backed object, which is copied into an org.json
        // object nested under "wxUserInfo"; body.put is what may throw JSONException.
        body.put("wxUserInfo", new JSONObject((Map<?, ?>) JSON.toJSON(wxUserInfo)));
        return post("/api/withdraw/updateAccount", body, listener, errorListener);
    }

    /**
     * The upload token of the avatar storage, in data.token.
     */
    public RequestHandle getQiNiuConfig(ResponseListeners.SuccessListener<JSONObject> listener, ResponseListeners.ErrorListener errorListener) {
        return post("/api/qiniu/token", RequestUtils.getPostDataWithPhead(context), listener, errorListener);
    }

    private RequestHandle post(String path, JSONObject body, ResponseListeners.SuccessListener<JSONObject> listener, ResponseListeners.ErrorListener errorListener) {
        // The debug flag selects both the host and the form of the URL.
        String url = RequestUtils.getUrl(RequestUtils.getHost(DebugUtils.isDebug()), path, getServiceName(), DebugUtils.isDebug());
        // What is sent is the result of getParamJsonObject, not the raw body.
        JsonRequest req = new JsonRequest(url, RequestUtils.getParamJsonObject(body, DebugUtils.isDebug()), listener, errorListener);
        requestQueue.add(req);
        return RequestHandle.newInstance(req);
    }

    @Override
    protected String getServiceName() {
        // This name goes into the URL of every request this class makes.
        return "idiom-activity-service";
    }
}
