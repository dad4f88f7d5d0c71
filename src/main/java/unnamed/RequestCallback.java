package unnamed;

/**
 * The answer to a content server request (HttpManager), on the main thread.
 */
public interface RequestCallback<T> {

    void onSuccess(T response);

    /** code: the HTTP status of a failed answer, or an ErrorMessages code. */
    void onError(int code, String msg, T response);
}
