package unnamed;

/**
 * What a content page hears of its web view's loading (through WebViewClientWrapper and WebChromeClientWrapper).
 */
public abstract class WebViewCallback {

    /**
     * Every hook is empty, so a subclass overrides only the ones it needs.
     */
    protected void onPageFinished(String url) {
    }

    protected void onProgressChanged(int progress) {
    }

    protected void onReceivedError(String url, int errCode, String errMsg) {
    }
}
