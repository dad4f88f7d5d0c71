package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Opens what an ad's launch (jump) protocol names: a route path or route URI (see Navigator).
 */
public class JumpUtils {

    public static void launch(Context context, String protocol) {
        // Null or "" is ignored, which keeps Navigator's startsWith from failing on null.
        if (!TextUtils.isEmpty(protocol)) {
            Navigator.navigation(protocol, context);
        }
    }
}
