package unnamed;

/**
 * The answer of an SDK request: the parsed result, or the failure's message.
 */
public interface ResponseCallback<T> {
    void onSuccess(T result);

    /**
     * Only a message is passed on failure; no error code reaches the caller.
     */
    void onFail(String msg);
}
