package unnamed;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Tells a WebViewCallback a page finished or failed (a finished page is shown: PageShowEvent on the content EventBus).
 */
public class WebViewClientWrapper extends WebViewClient {

    private final WebViewCallback callback;

    public WebViewClientWrapper(WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        callback.onPageFinished(url);
        // Posted after the callback for every finished page, including one whose load failed.
        EventBus.getInstance().post(new PageShowEvent());
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // This overload runs from API 23 on and fires for any resource, not only the main page.
        // Older devices call the deprecated form, which is not overridden here.
        callback.onReceivedError(request.getUrl().toString(), error.getErrorCode(), String.valueOf(error.getDescription()));
    }
}
