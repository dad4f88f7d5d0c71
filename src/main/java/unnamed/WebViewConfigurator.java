package unnamed;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Sets up a content page's web view: JavaScript and DOM storage on; zoom, long press and cache as chosen (all on
 * unless turned off).
 */
public class WebViewConfigurator {

    private boolean zoomEnabled = true;
    private boolean longClickEnabled = true;
    private boolean cacheEnabled = true;

    /** activity: the page's. */
    public static WebViewConfigurator with(Activity activity) {
        return new WebViewConfigurator();
    }

    public WebViewConfigurator setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
        return this;
    }

    public WebViewConfigurator setLongClickEnabled(boolean enabled) {
        longClickEnabled = enabled;
        return this;
    }

    public WebViewConfigurator setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
        return this;
    }

    public void apply(WebView webView) {
        WebSettings settings = webView.getSettings();
        // JavaScript is on for every web view this configures, whatever else is chosen.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Built-in zoom also brings the on-screen zoom buttons, which are not hidden here.
        settings.setSupportZoom(zoomEnabled);
        settings.setBuiltInZoomControls(zoomEnabled);
        // LOAD_NO_CACHE always goes to the network; LOAD_DEFAULT uses the cache as the response
        // headers allow.
        settings.setCacheMode(cacheEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        // A listener returning true consumes the long press, so no selection or context menu
        // appears. Null restores the default.
        webView.setOnLongClickListener(longClickEnabled ? null : v -> true);
    }
}
