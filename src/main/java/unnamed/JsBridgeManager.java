package unnamed;

import android.webkit.WebView;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands the next web page that opens what an ad pulled in for it: the listener told when the page closes
 * itself, and the JavaScript interfaces the page calls, each made with that close.
 */
public class JsBridgeManager {

    private static final JsBridgeManager DEFAULT = new JsBridgeManager();

    private Runnable closeListener;
    /**
     * Keeps pull order; pulling the same name again replaces the earlier class.
     */
    private final Map<String, Class<?>> webAppInterfaces = new LinkedHashMap<>();

    public static JsBridgeManager getDefault() {
        return DEFAULT;
    }

    public synchronized void pullListener(Runnable closeListener) {
        this.closeListener = closeListener;
    }

    public synchronized void pullWebAppInterface(String name, Class<?> type) {
        webAppInterfaces.put(name, type);
    }

    /**
     * Adds the pulled interfaces to the page's web view, their close closing the page and telling the pulled
     * listener, and forgets them.
     */
    public synchronized void bind(WebView webView, Runnable closePage) {
        // Taken now, so a listener pulled later for the next page does not reach this one.
        Runnable listener = closeListener;
        Runnable close = () -> {
            // The page is closed before the listener hears of it.
            closePage.run();
            if (listener != null) {
                listener.run();
            }
        };
        for (Map.Entry<String, Class<?>> entry : webAppInterfaces.entrySet()) {
            try {
                // Each class needs a public constructor taking one Runnable. Otherwise it is
                // logged and skipped, and the others are still added.
                webView.addJavascriptInterface(entry.getValue().getConstructor(Runnable.class).newInstance(close),
                        entry.getKey());
            } catch (ReflectiveOperationException e) {
                LogUtils.loge(null, "cannot add " + entry.getKey() + ": " + e);
            }
        }
        // Cleared, so what was pulled reaches one page only.
        closeListener = null;
        webAppInterfaces.clear();
    }
}
