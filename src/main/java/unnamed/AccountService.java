/*
 * Builds POST requests to the login and cancel-account endpoints of the account service and adds
 * them to the shared request queue. Each one is returned wrapped in a RequestHandle.
 */
package unnamed;

import org.json.JSONObject;

public class AccountService extends BaseService {

    private static AccountService instance;

    protected AccountService() {
        super(AppContext.getApplicationContext());
    }

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public synchronized static AccountService getInstance() {
        if (instance == null) {
            instance = new AccountService();
        }
        return instance;
    }

    public RequestHandle accountLogin(ResponseListeners.SuccessListener<JSONObject> listener, ResponseListeners.ErrorListener errlistener) throws Exception {
        // The host, and how the URL is built from the path and getServiceName, depend on whether
        // debug mode is on.
        String url = RequestUtils.getUrl(RequestUtils.getHost(DebugUtils.isDebug()), "/api/account/login", getServiceName(), DebugUtils.isDebug());

        JSONObject dataJsonObj = RequestUtils.getPostDataWithPhead(context);

        // The shared post data is passed through getParamJsonObject, whose output depends on debug
        // mode, before it becomes the request body.
        JsonRequest req = new JsonRequest(url, RequestUtils.getParamJsonObject(dataJsonObj, DebugUtils.isDebug()), listener
                , errlistener);
        req.setContentType(true);
        requestQueue.add(req);
        // The handle wraps the request already in the queue, so callers can keep it to track or
        // cancel that request.
        return RequestHandle.newInstance(req);
    }

    public RequestHandle cancelAccount(ResponseListeners.SuccessListener<JSONObject> listener, ResponseListeners.ErrorListener errlistener) {
        String url = RequestUtils.getUrl(RequestUtils.getHost(DebugUtils.isDebug()), "/api/account/cancelAccount", getServiceName(), DebugUtils.isDebug());

        JSONObject dataJsonObj = RequestUtils.getPostDataWithPhead(context);

        JsonRequest req = new JsonRequest(url, RequestUtils.getParamJsonObject(dataJsonObj, DebugUtils.isDebug()), listener, errlistener);
        req.setContentType(true);
        requestQueue.add(req);
        return RequestHandle.newInstance(req);
    }

    @Override
    protected String getServiceName() {
        return "account-service";
    }
}
