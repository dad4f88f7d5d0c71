/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): the JS bridge of its web pages. A page calls
 * window.dpBridge.postMessage(json) with {"__msg_type": "call" or "callback", "func", "__callback_id", "params"};
 * the handler hears it on the main thread. Answers go to the page's window.dpBridgeCallback(json).
 */
package com.bytedance.sdk.dp.proguard.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsBridgeHandler;
import unnamed.JsMessage;

public class WebJsBinder {

    private static final String NAME = "dpBridge";

    private final WebView webView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private JsBridgeHandler handler;

    private WebJsBinder(WebView webView) {
        this.webView = webView;
    }

    public static WebJsBinder bind(WebView webView) {
        WebJsBinder binder = new WebJsBinder(webView);
        webView.addJavascriptInterface(binder, NAME);
        return binder;
    }

    public WebJsBinder setHandler(JsBridgeHandler handler) {
        this.handler = handler;
        return this;
    }

    @JavascriptInterface
    public void postMessage(final String json) {
        main.post(() -> {
            try {
                JSONObject message = new JSONObject(json);
                JsMessage msg = new JsMessage(message.optString("__callback_id"), message.optJSONObject("params"));
                if (handler == null) {
                    return;
                }
                if ("callback".equals(message.optString("__msg_type"))) {
                    handler.onCallback(message.optString("func"), msg);
                } else {
                    handler.onCall(message.optString("func"), msg);
                }
            } catch (JSONException e) {
                // not a bridge message
            }
        });
    }

    public void send(String json) {
        webView.evaluateJavascript("window.dpBridgeCallback && window.dpBridgeCallback(" + json + ")", null);
    }

    public void release() {
        handler = null;
        webView.removeJavascriptInterface(NAME);
    }
}
