package unnamed;

import com.android.volley.Response;

/**
 * The app's names for Volley's response callbacks.
 */
public class ResponseListeners {

    /**
     * These add nothing, so Volley accepts them wherever its own listeners are expected.
     */
    public interface SuccessListener<T> extends Response.Listener<T> {
    }

    public interface ErrorListener extends Response.ErrorListener {
    }
}
