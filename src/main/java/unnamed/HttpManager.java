package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The content server's requests; answers come on the main thread.
 */
public class HttpManager extends BaseService {

    private static HttpManager instance;

    private HttpManager() {
        super(AppContext.getApplicationContext());
    }

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * One page of the feed: a channel's items from the builder's offset, or those of a native-data code id.
     */
    public void loadNativeFeed(final RequestCallback<ListResponse> callback, RequestBuilder builder) {
        String url = RequestUtils.getUrl(RequestUtils.getHost(DebugUtils.isDebug()), "/api/news/feed", getServiceName(), DebugUtils.isDebug());
        JSONObject body = builder.addTo(RequestUtils.getPostDataWithPhead(context));
        requestQueue.add(new JsonRequest(url, body, response -> {
            ListResponse list;
            try {
                list = new ListResponse(response.getJSONObject("data"));
            } catch (JSONException e) {
                callback.onError(ErrorMessages.BAD_DATA, ErrorMessages.getMessage(ErrorMessages.BAD_DATA), null);
                return;
            }
            callback.onSuccess(list);
        }, error -> {
            if (error.networkResponse == null) {
                callback.onError(ErrorMessages.NETWORK, ErrorMessages.getMessage(ErrorMessages.NETWORK), null);
            } else {
                callback.onError(error.networkResponse.statusCode, error.getMessage(), null);
            }
        }));
    }

    @Override
    protected String getServiceName() {
        return "dp-service";
    }
}
