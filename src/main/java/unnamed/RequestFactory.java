package unnamed;

import android.content.Context;

/**
 * Where the SDK's code without a BaseRequest of its own builds a request (the same builder as BaseRequest's).
 */
public class RequestFactory {

    /**
     * Each call returns a new builder, so no state is shared between requests.
     */
    public static BaseRequest.RequestBuilder requestBuilder(Context context) {
        return new BaseRequest.RequestBuilder(context);
    }
}
