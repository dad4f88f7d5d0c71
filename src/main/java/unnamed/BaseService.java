package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * A server-side service the app calls; its requests share one Volley queue.
 */
public abstract class BaseService {

    /**
     * Created once for the whole process and shared by every service, so all their requests go
     * through one queue.
     */
    private static RequestQueue sharedQueue;

    protected final Context context;
    protected final RequestQueue requestQueue;

    protected BaseService(Context context) {
        this.context = context;
        this.requestQueue = queue(context);
    }

    /**
     * Synchronized so that two services built at the same time cannot create two queues. The
     * application context keeps the queue from holding on to an activity.
     */
    static synchronized RequestQueue queue(Context context) {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedQueue;
    }

    /**
     * The service's name, the first part of its URLs' paths.
     */
    protected abstract String getServiceName();
}
