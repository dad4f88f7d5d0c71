package com.obraren.sceneadsdk.adcore.ad.loader.tuia;

import android.webkit.JavascriptInterface;

import unnamed.ThreadUtils;

/**
 * The interactive ad page's JavaScript interface ("TAHandler"): the page's close() closes it on the UI thread.
 */
public class TuiAHdWebInterface {

    private final Runnable closeListener;

    public TuiAHdWebInterface(Runnable closeListener) {
        this.closeListener = closeListener;
    }

    @JavascriptInterface
    public void close() {
        // WebView calls JavaScript interface methods on a background thread, so the close is
        // posted to the UI thread.
        ThreadUtils.runInUIThread(closeListener);
    }
}
