package unnamed;

import android.content.Context;

import com.bytedance.sdk.dp.IDPNewsListener;

/**
 * The listener a host registers for a content scene (DPLuck's scenes), which the scene's pages are given. This app
 * registers none, so no scene has one.
 */
public class GlobalListenerHolder {

    /** The host's listener of every detail page, besides the one of the page's settings. */
    public static IDPNewsListener newsListener;

    /**
     * Always null, whatever the context and scene.
     */
    public static Object getListener(Context context, int scene) {
        return null;
    }
}
