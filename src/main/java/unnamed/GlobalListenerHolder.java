package unnamed;

import android.content.Context;

/**
 * The listener a host registers for a content scene (DPLuck's scenes), which the scene's pages are given. This app
 * registers none, so no scene has one.
 */
public class GlobalListenerHolder {

    public static Object getListener(Context context, int scene) {
        return null;
    }
}
