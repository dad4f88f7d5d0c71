/*
 * A lazily made singleton that sends click callbacks as Volley GETs on the app's shared queue.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.toolbox.StringRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * Tells an ad's server of a click: a GET of the ad's click-callback URL, its answer unread.
 */
public class ClickEventUploader {

    private static ClickEventUploader ins;

    private final Context context;

    private ClickEventUploader(Context context) {
        // Only the application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls make one instance; later calls ignore their
     * context.
     */
    public static synchronized ClickEventUploader getIns(Context context) {
        if (ins == null) {
            ins = new ClickEventUploader(context);
        }
        return ins;
    }

    public void uploadClickEvent(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A StringRequest built with only a URL uses GET. Its response is ignored, and a failure
        // is only logged with the URL.
        BaseService.queue(context).add(new StringRequest(url, response -> { },
                error -> LogUtils.logw(null, "click event upload failed: " + url + " " + error)));
    }
}
