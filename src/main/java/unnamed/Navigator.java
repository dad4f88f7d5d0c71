package unnamed;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens a page by route: a plain path ("/main/setting/AboutUSActivity") or a route URI
 * ("vipgift://com.obraren.vipgift/web/CommonWebViewActivity?...") whose query gives the page's values.
 */
public class Navigator {

    public static Object navigation(String route, Context context) {
        // A route starting with "/" is a plain path; anything else is parsed as a URI. A null
        // route throws.
        if (route.startsWith("/")) {
            // Returns whatever ARouter's navigation gives for the route.
            return ARouter.getInstance().build(route).navigation(context);
        }
        return ARouter.getInstance().build(Uri.parse(route)).navigation(context);
    }
}
