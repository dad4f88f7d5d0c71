package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Lets go of a content page's web view when the page is gone.
 */
public class WebViewRecycler {

    /** Stops the web view and takes it off the page. */
    public static void detach(Context context, WebView webView) {
        if (webView == null) {
            return;
        }
        // Stops any page still loading before the view leaves its parent. A null view returns
        // early above.
        webView.stopLoading();
        // A view whose parent is missing or is not a ViewGroup stays where it is.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
    }

    /**
     * Frees the web view. Call it after detach, because no other WebView method may be used
     * afterwards. Null is ignored.
     */
    public static void destroy(WebView webView) {
        if (webView != null) {
            webView.destroy();
        }
    }
}
