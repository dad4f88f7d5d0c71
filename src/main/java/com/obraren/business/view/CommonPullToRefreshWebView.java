/*
 * Wraps one BaseWebView that fills this frame, hands it out to the page that loads it, and reports
 * where it sits on screen.
 */
package com.obraren.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the app's web view (getRefreshableView) for a page that the screen may refresh.
 */
public class CommonPullToRefreshWebView extends FrameLayout {

    private final BaseWebView webView;

    public CommonPullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new BaseWebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BaseWebView getRefreshableView() {
        return webView;
    }

    /**
     * Returns a fresh {x, y} array holding the web view's top-left corner in screen pixels.
     */
    public int[] getWebViewLocationOnScreen() {
        int[] location = new int[2];
        webView.getLocationOnScreen(location);
        return location;
    }
}
