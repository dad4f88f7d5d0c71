package unnamed;

/**
 * Hands a request's result or failure to its callback, where there is one.
 */
public class CallbackDispatcher {

    /**
     * A null callback silently drops the result.
     */
    public static <T> void success(ResponseCallback<T> callback, T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /**
     * Same rule as success: with no callback the failure is dropped.
     */
    public static void error(ResponseCallback<?> callback, String msg) {
        if (callback != null) {
            callback.onFail(msg);
        }
    }
}
