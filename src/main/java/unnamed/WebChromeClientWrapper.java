/*
 * Passes a page's loading progress from the WebChromeClient on to a WebViewCallback, leaving out
 * the WebView argument.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Tells a WebViewCallback a page's loading progress (0..100).
 */
public class WebChromeClientWrapper extends WebChromeClient {

    private final WebViewCallback callback;

    public WebChromeClientWrapper(WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // The callback is used without a null check, so the constructor must get a non-null one.
        callback.onProgressChanged(progress);
    }
}
