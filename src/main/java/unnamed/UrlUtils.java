package unnamed;

import android.net.Uri;

/**
 * Reads values carried by a route URL.
 */
public class UrlUtils {

    /**
     * The URL's "params" query value, decoded (e.g. a toolbox tab list as JSON); null if it has none.
     */
    public static String getUrlParams(String url) {
        // Percent escapes are decoded. When "params" repeats, only its first value is returned.
        return Uri.parse(url).getQueryParameter("params");
    }
}
