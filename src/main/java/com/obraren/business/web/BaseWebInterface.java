package com.obraren.business.web;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.obraren.business.view.FeedAdContainerView;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdWorker;
import unnamed.WebAdContainer;

/**
 * A web page's bridge to the app's ads. loadAdView loads an ad for a position; showAdView shows it, once loaded, over the page
 * in the container's FeedAdContainerView, at the page's x/y and size (CSS pixels, i.e. dp, from the web view's
 * top left). Both take {position, width, height, x, y}.
 */
public class BaseWebInterface {

    private final Context context;
    private final WebAdContainer container;
    private final Map<String, AdWorker> adWorkers = new HashMap<>();

    public BaseWebInterface(Context context, WebView webView, WebAdContainer container) {
        this.context = context;
        this.container = container;
    }

    public void loadAdView(JSONObject params) {
        String position = params.optString("position");
        AdWorker adWorker = new AdWorker(container.getActivity(), new SceneAdRequest(position), new AdWorkerParams());
        // A second load for the same position replaces the earlier worker in the map.
        adWorkers.put(position, adWorker);
        adWorker.load();
    }

    public void showAdView(JSONObject params) {
        AdWorker adWorker = adWorkers.get(params.optString("position"));
        // Nothing shows for an unknown position or an ad still loading. The page has to call again
        // once it has loaded.
        if (adWorker == null || !adWorker.isReady()) {
            return;
        }
        FeedAdContainerView adContainer = container.getFeedAdContainer();
        float density = context.getResources().getDisplayMetrics().density;
        int[] webView = container.getWebViewLocationOnScreen();
        int[] own = new int[2];
        adContainer.getLocationOnScreen(own);
        // Each show adds a new frame. Frames from earlier shows stay in the container.
        FrameLayout adView = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                (int) (params.optInt("width") * density), (int) (params.optInt("height") * density));
        layoutParams.leftMargin = webView[0] - own[0] + (int) (params.optInt("x") * density);
        // The page's offset is shifted by where the web view sits relative to this container. For
        // example, at density 3, with the web view at screen y 200, the container at y 50 and page
        // y 100, this gives 200 - 50 + 300 = 450 px.
        layoutParams.topMargin = webView[1] - own[1] + (int) (params.optInt("y") * density);
        adContainer.addView(adView, layoutParams);
        adWorker.getParams().setBannerContainer(adView);
        // The ad is drawn into adView, so the banner container has to be set before show().
        adWorker.show(container.getActivity());
    }
}
