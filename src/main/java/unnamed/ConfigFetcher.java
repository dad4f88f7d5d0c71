/*
 * Builds POST requests to the config service, each with the common request head plus its own
 * fields, and parses the answer's "data" with fastjson into the typed callback. All three fetches
 * go through post, which builds the URL from the base host, the service name and the path and
 * queues a JsonRequest. Only position configs are stored: a success overwrites the kept one for
 * that position id, and a failure falls back to it.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Asks the ad SDK's config service for a position's config, the global config and the product-to-position list.
 * Answers come on the UI thread. A position's config is kept (AdConfigStore); when the service cannot be reached,
 * the kept one answers.
 */
public class ConfigFetcher extends BaseService {

    private static ConfigFetcher instance;

    /**
     * Holds the application context so the singleton keeps no activity alive.
     */
    private ConfigFetcher(Context context) {
        super(context.getApplicationContext());
    }

    /**
     * Once the instance exists, later calls' context is ignored.
     */
    public static synchronized ConfigFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigFetcher(context);
        }
        return instance;
    }

    public void fetchPositionConfig(String productId, String positionId, PositionConfigCallback callback) {
        JSONObject body = RequestUtils.getPostDataWithPhead(context);
        try {
            body.put("productId", productId);
            body.put("positionId", positionId);
        } catch (JSONException e) {
            // A failed put is only printed; the request is still sent.
            e.printStackTrace();
        }
        post("/api/ad/position/config", body, data -> {
            PositionConfigBean configBean = JSON.parseObject(data, PositionConfigBean.class);
            AdConfigStore.putAdRule(positionId, configBean);
            callback.onGetConfigSuccess(configBean);
        }, error -> {
            // A kept config is answered as a success, so the caller cannot tell it from a fresh
            // one.
            PositionConfigBean kept = AdConfigStore.getAdRule(positionId);
            if (kept != null) {
                callback.onGetConfigSuccess(kept);
            } else {
                // The code is -1 when there was no HTTP response at all, and a null message
                // becomes "null".
                callback.onGetConfigFail(error.networkResponse != null ? error.networkResponse.statusCode : -1, String.valueOf(error.getMessage()));
            }
        });
    }

    public void fetchConfigGlobalConfig(ResponseCallback<GlobalConfig> callback) {
        // There is no kept fallback here: any failure goes straight to onFail.
        post("/api/ad/global/config", RequestUtils.getPostDataWithPhead(context),
                data -> callback.onSuccess(JSON.parseObject(data, GlobalConfig.class)), error -> callback.onFail(error.getMessage()));
    }

    public void fetchPositionListConfig(ResponseCallback<List<ProductPosition>> callback) {
        post("/api/ad/position/list", RequestUtils.getPostDataWithPhead(context),
                data -> callback.onSuccess(JSON.parseArray(data, ProductPosition.class)), error -> callback.onFail(error.getMessage()));
    }

    /** POSTs the body; the answer's "data" goes to success as JSON text. */
    private void post(String path, JSONObject body, ResponseListeners.SuccessListener<String> success, ResponseListeners.ErrorListener error) {
        String url = HostProvider.getUrl(HostProvider.getBaseHost(), getServiceName(), path);
        // A missing "data" reaches success as the text "null".
        requestQueue.add(new JsonRequest(url, body, response -> success.onResponse(String.valueOf(response.opt("data"))), error));
    }

    @Override
    protected String getServiceName() {
        return "scenead_config_service";
    }
}
