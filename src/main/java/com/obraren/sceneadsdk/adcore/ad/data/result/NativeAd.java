package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

/**
 * A loaded native ad's content for a render to bind, over the ad network's own ad object.
 */
public abstract class NativeAd<T> {

    /**
     * The network's ad object, fixed for the wrapper's life; subclasses read it to answer the
     * title and description.
     */
    protected final T nativeAdObj;

    protected NativeAd(T nativeAdObj) {
        this.nativeAdObj = nativeAdObj;
    }

    public abstract String getTitle();

    public abstract String getDescription();

    /**
     * Called by a render once the ad's views are in the container: the ad counts as shown, a tap on clickView
     * opens it.
     */
    public abstract void registerView(ViewGroup container, View clickView);
}
