package unnamed;

import com.android.volley.Request;

/**
 * Lets the caller of a service method cancel the request it queued.
 */
public class RequestHandle {

    private final Request<?> request;

    private RequestHandle(Request<?> request) {
        this.request = request;
    }

    public static RequestHandle newInstance(Request<?> request) {
        return new RequestHandle(request);
    }

    /**
     * After a Volley cancel the listeners are not called, but a request already sent may still
     * reach the server.
     */
    public void cancel() {
        request.cancel();
    }
}
