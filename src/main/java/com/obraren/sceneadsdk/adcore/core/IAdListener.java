package com.obraren.sceneadsdk.adcore.core;

/**
 * What an AdWorker tells its caller about its ad.
 */
public interface IAdListener {
    void onAdLoaded();

    void onAdFailed(String msg);

    /**
     * Loaders call this, onAdClicked and onAdClosed from their ad network's callbacks.
     */
    void onAdShowed();

    void onAdClicked();

    void onAdClosed();
}
