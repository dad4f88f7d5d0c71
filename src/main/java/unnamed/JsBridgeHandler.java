package unnamed;

/**
 * Hears a web page's JS bridge (WebJsBinder): a call of the page (onCall), or its answer to one of the app's
 * (onCallback); action: the function's name.
 */
public interface JsBridgeHandler {

    /**
     * A call begun by the page; answer through JsResponse when msg.needsCallback().
     */
    void onCall(String action, JsMessage msg);

    void onCallback(String action, JsMessage msg);
}
