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

    /**
     * Built lazily under the class lock. It takes the application context from AppContext, so no
     * Activity is held.
     */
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
        post("/api/news/feed", builder.addTo(RequestUtils.getPostDataWithPhead(context)), ListResponse::new, callback);
    }

    /** The news related to an item (its detail page's list). */
    public void loadRelated(long groupId, RequestCallback<ListResponse> callback) {
        JSONObject body = RequestUtils.getPostDataWithPhead(context);
        JsonUtils.put(body, "group_id", groupId);
        post("/api/news/related", body, ListResponse::new, callback);
    }

    /** A video's play info, asked again when its play fails; from: the asking page. */
    public void requestVideoDetail(String from, String videoGroupId, RequestCallback<DetailResponse> callback) {
        JSONObject body = RequestUtils.getPostDataWithPhead(context);
        JsonUtils.put(body, "request_from", from);
        JsonUtils.put(body, "video_group_id", videoGroupId);
        post("/api/news/video_detail", body, DetailResponse::new, callback);
    }

    private interface Parser<T> {
        T parse(JSONObject data) throws JSONException;
    }

    private <T> void post(String path, JSONObject body, Parser<T> parser, final RequestCallback<T> callback) {
        // The host and URL both follow the debug flag, read at each call.
        String url = RequestUtils.getUrl(RequestUtils.getHost(DebugUtils.isDebug()), path, getServiceName(), DebugUtils.isDebug());
        requestQueue.add(new JsonRequest(url, body, response -> {
            T data;
            try {
                // A missing "data" object, or a parse failure such as ListResponse without
                // "items", is reported as BAD_DATA.
                data = parser.parse(response.getJSONObject("data"));
            } catch (JSONException e) {
                callback.onError(ErrorMessages.BAD_DATA, ErrorMessages.getMessage(ErrorMessages.BAD_DATA), null);
                return;
            }
            // Called outside the try, so an exception thrown by the callback is not reported as
            // BAD_DATA.
            callback.onSuccess(data);
        }, error -> {
            // No HTTP response at all (no connection, a timeout) is reported as NETWORK; otherwise
            // the HTTP status becomes the error code.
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
