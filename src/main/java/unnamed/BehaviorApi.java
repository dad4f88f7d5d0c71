/*
 * Sends attribution calls as POSTs to commerce_sdk_service on the SDK host. Each public method
 * packs its fields as alternating key/value pairs. post turns these into a JSON body, and
 * RequestBuilder adds the common header and queues the request on the shared Volley queue. Only
 * prejudgeByOaid passes listeners; the other calls pass null for both.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.base.utils.device.Machine;

import org.json.JSONObject;

/**
 * The attribution service's calls besides appStart: the channel prejudge by OAID (no Android id), and the user's
 * behaviour events, which are sent and not answered.
 */
public class BehaviorApi extends BaseRequest {

    public BehaviorApi(Context context) {
        super(context);
    }

    @Override
    protected String getServiceName() {
        return "commerce_sdk_service";
    }

    public void prejudgeByOaid(ResponseListeners.SuccessListener<JSONObject> successListener, ResponseListeners.ErrorListener errorListener) {
        // The OAID is read at call time. If it has not been fetched yet, JSONObject.put with a
        // null value drops the key, so the body has no oaid.
        post("/api/common/prejudge", new Object[]{"oaid", AppAdSettings.getInstance().getOAID(),
                "uaWeb", Machine.getUserAgentWeb()}, successListener, errorListener);
    }

    public void requestBehavior(String event) {
        post("/api/common/behavior", new Object[]{"event", event}, null, null);
    }

    public void requestCommonBehavior(int sort, int limitCount, String event) {
        post("/api/common/commonBehavior", new Object[]{"sort", sort, "limitCount", limitCount, "event", event}, null, null);
    }

    public void requestLevel(int level) {
        post("/api/common/level", new Object[]{"level", level}, null, null);
    }

    /**
     * POSTs the given key/value pairs.
     */
    private void post(String function, Object[] pairs, ResponseListeners.SuccessListener<JSONObject> successListener, ResponseListeners.ErrorListener errorListener) {
        try {
            JSONObject json = new JSONObject();
            // Keys sit at even indexes with each value right after, so {"level", 3} gives
            // {"level":3}.
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
            requestBuilder().Url(getUrl(function)).Json(json).Success(successListener).Fail(errorListener).build().request();
        } catch (Exception e) {
            // Any exception from put or the builder is only printed, so nothing is sent and no
            // listener hears of it.
            e.printStackTrace();
        }
    }
}
