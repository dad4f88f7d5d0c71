package com.obraren.sceneadsdk.adcore.core;

import android.view.ViewGroup;

import unnamed.NativeAdRenderFactory;

/**
 * How an AdWorker shows a native ad: the container it goes into and, optionally, the render that draws it.
 */
public class AdWorkerParams {

    /**
     * Null until set; CsjFeedLoader then shows nothing.
     */
    private ViewGroup bannerContainer;
    /**
     * Optional: when null, CsjFeedLoader draws with a FlowAdRender.
     */
    private NativeAdRenderFactory cusStyleRenderFactory;

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public void setBannerContainer(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
    }

    public NativeAdRenderFactory getCusStyleRenderFactory() {
        return cusStyleRenderFactory;
    }

    public void setCusStyleRenderFactory(NativeAdRenderFactory cusStyleRenderFactory) {
        this.cusStyleRenderFactory = cusStyleRenderFactory;
    }
}
